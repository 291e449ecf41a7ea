/*
 * A single shared dialog that lists SpinnerDataModel items, each with an optional icon, and
 * filters them as the user types in a search field. Spinner views set items and onItemSelected on
 * the companion instance before showing it. onViewCreated then hands items to the adapter, wires
 * up the debounced search, and on a row click reports the item and dismisses. Search always
 * filters the full items list into a new list for the adapter, so click positions refer to the
 * filtered rows.
 */
package my.weltanor.onecent.ui.spinner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import androidx.fragment.app.DialogFragment
import com.google.android.material.textfield.TextInputEditText
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import my.weltanor.onecent.R
import my.weltanor.onecent.utils.customViews.MyTextView
import my.weltanor.onecent.utils.load

class SpinnerDialogFragment : DialogFragment() {

    companion object {
        var instance = SpinnerDialogFragment()
        /**
         * Computed once when the companion is first used, so every show call uses the same tag
         * string.
         */
        val tag = System.currentTimeMillis().toString()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here stops search updates for a view that no longer exists.
        compositeDisposable.clear()
    }

    private val compositeDisposable = CompositeDisposable()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.setDimAmount(0.2f)
        return View.inflate(context, R.layout.spinner_dialog, null)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the style applies before the dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // textChanges emits the current text on subscribe, which skip(1) drops. debounce waits for
        // 300 ms without typing, and results then move to the main thread because they update the
        // adapter. Errors are ignored.
        compositeDisposable.add(
            RxTextView.textChanges(requireView().findViewById<TextInputEditText>(R.id.search))
                .skip(1)
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    search("$it")
                }, {
                })
        )

        val list = requireView().findViewById<ListView>(R.id.list)
        adapter.items = items
        list.adapter = adapter


        requireView().findViewById<ListView>(R.id.list).setOnItemClickListener { parent, view, position, id ->
            if (::onItemSelected.isInitialized)
                onItemSelected.onItemSelected(adapter.items[position])
            dialog?.dismiss()
        }
    }

    interface ReturnValue {
        fun onItemSelected(value: SpinnerDataModel)
    }

    /**
     * Case-insensitive substring match on the trimmed word, and a blank word matches every item.
     * For example, with Apple, Grape and Plum, typing " ap " keeps Apple and Grape.
     */
    private fun search(word: String) {
        val temp = arrayListOf<SpinnerDataModel>()
        items.forEach {
            if (it.title.contains(word.trim(), true))
                temp.add(it)
        }
        adapter.items = temp
    }

    class ListAdapter : BaseAdapter() {

        /**
         * Assigning a new list redraws the ListView through notifyDataSetChanged.
         */
        var items = listOf<SpinnerDataModel>()
            set(value) {
                field = value
                notifyDataSetChanged()
            }


        override fun getView(pos: Int, convertView: View?, parent: ViewGroup?): View {

            var row = convertView
            var holder: Holder

            // A new row stores its Holder in the tag so that recycled rows skip the view lookups.
            if (row == null) {
                row = LayoutInflater.from(parent?.context).inflate(R.layout.spinner_item, parent, false)
                holder = Holder(row)
                row.tag = holder
            } else {
                holder = row.tag as Holder
            }

            val item = items[pos]

            holder.text.text = item.title
            // Visibility is set in both branches because a recycled row may keep the previous
            // item's state.
            if (item.icon != null) {
                holder.icon.visibility = View.VISIBLE
                holder.icon.load(item.icon)
            } else
                holder.icon.visibility = View.GONE
            return row!!
        }


        override fun getItem(pos: Int): SpinnerDataModel {
            return items[pos]
        }


        override fun getItemId(pos: Int): Long {
            return items[pos].id.toLong()
        }


        override fun getCount(): Int {
            return items.size
        }

        private class Holder(row: View?) {
            var text: MyTextView
            var icon: ImageView

            init {
                text = row?.findViewById<MyTextView>(R.id.text) as MyTextView
                icon = row?.findViewById<ImageView>(com.onesignal.R.id.icon) as ImageView
            }
        }


    }


    lateinit var onItemSelected: ReturnValue
    var adapter = ListAdapter()
    var selectedItem: SpinnerDataModel? = null
    var items: MutableList<SpinnerDataModel> = arrayListOf()

    data class SpinnerDataModel(
        val title: String,
        val icon: String? = null,
        var id: Int,
        var code: String? = null,
        var name: String? = null
    )

}
