/*
 * A form-field style spinner built on a TextInputLayout: tapping the container while enabled opens
 * the shared SpinnerDialogFragment, and the picked item is written into the text field. Selection
 * comes back through onItemSelected, which shows the title, keeps the item in selectedItem and
 * forwards it to selectHandler when that has been assigned. Unlike the small variant, it opens the
 * dialog even when there are no items.
 */
package my.weltanor.onecent.ui.spinner

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.spinner.SpinnerDialogFragment.SpinnerDataModel

class CustomSpinnerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleRes), SpinnerDialogFragment.ReturnValue {

    var items = listOf<SpinnerDataModel>()
    private var typedArray: TypedArray? = null
    var selectedItem: SpinnerDataModel? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.custom_spinner_view, this, true)
        findViewById<View>(R.id.container).setOnClickListener {
            if (isEnabled)
                openSpinnerDialog()
        }
        findViewById<TextInputEditText>(R.id.spinner).setHintTextColor(Color.BLACK)
        // The hint comes from index 0 of the CustomSpinnerView styleable, or an empty string, and
        // becomes the TextInputLayout's floating label.
        if (attrs != null) {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomSpinnerView, 0, 0)
            val hint = typedArray?.getString(0) ?: ""
            setHint(hint)
            typedArray?.recycle()
        }
    }

    private fun openSpinnerDialog() {
        SpinnerDialogFragment.instance.apply {
            // Clearing first means a failed cast leaves the dialog empty instead of listing
            // whatever the previous spinner sharing this instance put there.
            this.items = ArrayList()
            // The cast fails for read-only lists; the dialog then keeps the empty list
            try {
                this.items = this@CustomSpinnerView.items as MutableList<SpinnerDataModel>
                onItemSelected = this@CustomSpinnerView
            } catch (e: Exception) {
            }
            // The context must be an AppCompatActivity or this cast throws.
            if (!this.isAdded)
                this.show((this@CustomSpinnerView.context as AppCompatActivity).supportFragmentManager, SpinnerDialogFragment.tag)
        }
    }

    override fun onItemSelected(value: SpinnerDataModel) {
        findViewById<TextInputEditText>(R.id.spinner).setText(value.title)
        // The field is disabled once a value is set so it can't be typed into; changes come only
        // through the dialog.
        findViewById<TextInputEditText>(R.id.spinner).isEnabled = false
        selectedItem = value
        if (::selectHandler.isInitialized) {
            selectHandler.onItemSelected(value)
        }
    }

    interface OnSpinnerSelectedItemListener {
        fun onItemSelected(item: SpinnerDataModel)
    }

    lateinit var selectHandler: OnSpinnerSelectedItemListener

    fun setHint(hint: String) {
        findViewById<TextInputLayout>(R.id.spinnerContainer).hint = hint
    }

    fun getText(): String {
        return "${findViewById<TextInputEditText>(R.id.spinner).text}"
    }
}
