/*
 * A compact spinner-like view that shows a title and, when tapped while enabled, opens the shared
 * SpinnerDialogFragment with its items. The dialog reports the chosen item back through
 * onItemSelected, which stores it in selectedItem and passes it to selectHandler if one has been
 * assigned. The title is only set from the hint, so picking an item does not change what is
 * displayed.
 */
package my.weltanor.onecent.ui.spinner

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.spinner.SpinnerDialogFragment.SpinnerDataModel
import my.weltanor.onecent.utils.customViews.MyTextView

class CustomSpinnerSmallLight @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleRes), SpinnerDialogFragment.ReturnValue {

    var items = listOf<SpinnerDataModel>()
    private var typedArray: TypedArray? = null
    var selectedItem: SpinnerDataModel? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.custom_spinner_small_light_view, this, true)
        findViewById<View>(R.id.container).setOnClickListener {
            if (isEnabled)
                openSpinnerDialog()
        }
        // Reads the hint from index 0 of the CustomSpinnerView styleable and uses an empty string
        // when it is absent. The array is recycled once the hint has been read.
        if (attrs != null) {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomSpinnerView, 0, 0)
            val hint = typedArray?.getString(0) ?: ""
            setHint(hint)
            typedArray?.recycle()
        }
    }

    /**
     * Does nothing while items is empty. The view's context must be an AppCompatActivity or the
     * cast throws, and the isAdded check keeps the shared dialog from being shown twice.
     */
    private fun openSpinnerDialog() {
        if (items.isNotEmpty()) {
            SpinnerDialogFragment.instance.apply {
                this.items = this@CustomSpinnerSmallLight.items as MutableList<SpinnerDataModel>
                onItemSelected = this@CustomSpinnerSmallLight
                if (!this.isAdded)
                    this.show((this@CustomSpinnerSmallLight.context as AppCompatActivity).supportFragmentManager, SpinnerDialogFragment.tag)
            }

        }
    }

    override fun onItemSelected(value: SpinnerDataModel) {
        selectedItem = value
        // selectHandler is lateinit, so it is checked first to avoid an exception when no listener
        // was set.
        if (::selectHandler.isInitialized) {
            selectHandler.onItemSelected(value)
        }
    }

    interface OnSpinnerSelectedItemListener {
        fun onItemSelected(item: SpinnerDataModel)
    }

    lateinit var selectHandler: OnSpinnerSelectedItemListener

    fun setHint(hint: String) {
        findViewById<MyTextView>(R.id.title).text = hint
    }

    /**
     * Returns the title text, which stays the hint because selection never updates it.
     */
    fun getText(): String {
        return findViewById<MyTextView>(R.id.title).text.toString()
    }
}
