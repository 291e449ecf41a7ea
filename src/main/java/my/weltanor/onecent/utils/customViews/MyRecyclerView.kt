/*
 * Wraps a RecyclerView in an inflated layout that switches between three states: a Lottie loading
 * animation, the list itself and an empty-state container. Callers show loading, then pass an
 * adapter to setAdapter, which hides loading and picks the list or empty view from the adapter's
 * item count. Tapping the reload view calls ReloadHandler.requestReload, but only if reloadHandler
 * was assigned before setAdapter runs.
 */
package my.weltanor.onecent.utils.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import my.weltanor.onecent.R
import my.weltanor.onecent.utils.toastError

class MyRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleRes: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleRes) {

    lateinit var reloadHandler: ReloadHandler

    fun <T> setAdapter(adapter: T){
        try{
            val recyclerView = findViewById<RecyclerView>(R.id.recycler)
            // The generic argument is cast at runtime, so a value that is not an adapter throws
            // ClassCastException, caught below and shown as an error toast, with no views changed.
            val recyclerAdapter = adapter as RecyclerView.Adapter<*>
            recyclerView.adapter = recyclerAdapter

            showLoading(false)
            // The item count is read only once here, so later data changes do not switch between
            // the list and empty views.
            if (recyclerAdapter.itemCount == 0)
                listIsEmpty(true)
            else listIsEmpty(false)
        }catch (e: Exception){
            toastError(e.toString())
        }

        if (::reloadHandler.isInitialized)
            findViewById<MyTextView>(R.id.reload).setOnClickListener {
                reloadHandler.requestReload()
            }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.my_recyclerview, this, true)
    }

    fun listIsEmpty(isEmpty: Boolean){
        findViewById<LottieAnimationView>(R.id.loading).visibility = View.GONE
        if (isEmpty){
            findViewById<LinearLayout>(R.id.emptyContainer).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.recycler).visibility = View.GONE
        }else{
            findViewById<LinearLayout>(R.id.emptyContainer).visibility = View.GONE
            findViewById<RecyclerView>(R.id.recycler).visibility = View.VISIBLE
        }
    }

    fun showLoading(show: Boolean){
        if (show){
            findViewById<LottieAnimationView>(R.id.loading).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.recycler).visibility = View.GONE
            findViewById<LinearLayout>(R.id.emptyContainer).visibility = View.GONE
        }else{
            findViewById<LottieAnimationView>(R.id.loading).visibility = View.GONE
            findViewById<RecyclerView>(R.id.recycler).visibility = View.VISIBLE
        }
    }

    interface ReloadHandler{
        fun requestReload()
    }
}
