/*
 * Wraps a text input layout and its drop-down field so that text, hint and error can be set from
 * XML attributes or code, while setData supplies the item list. When attributes are given, the
 * constructor reads the text and hint, stores them and pushes them into the inner views. Once
 * setData has run, picking an item clears any error shown on the layout.
 */
package my.com.m1.ekyc.base.components.dropdown

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.EkycDropDownBinding
import my.com.m1.ekyc.R

/**
 * Drop down field with a hint and an error text.
 */
internal class EkycDropDown @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = EkycDropDownBinding.inflate(LayoutInflater.from(context), this, true)

    private var currentText: String? = ""

    private var currentError: String? = ""

    private var hintText: String? = ""

    /**
     * The getter reads the shown text through a string template, so it never returns null.
     */
    var text: String?
        get() { return "${binding.dropDown.text}" }
        set(value) {
            currentText = value

            // Skips the literal string "null", which is what the init's template yields when the
            // text attribute is absent.
            if (value != "null") {
                binding.dropDown.setText(currentText)
            }
        }

    var error: String?
        get() { return "${binding.textInputLayout.error}" }
        set(value) {
            currentError = value

            // Reading back a cleared error gives "null", and assigning that string here leaves the
            // layout unchanged.
            if (value != "null") {
                binding.textInputLayout.error = currentError
            }
        }

    companion object {

        // Used to clear error from drop down view
        private fun clearErrorOnItemClick(
            dropDown: EkycDropDown,
            parent: AdapterView<*>?,
            view: View?,
            position: Int,
            id: Long
        ) {
            dropDown.binding.textInputLayout.error = null
        }
    }

    init {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )

        // Without attributes, no text or hint is applied.
        if (attrs != null) {
            val attrsArray = context.obtainStyledAttributes(attrs, R.styleable.EkycDropDown, 0, 0)

            text = "${attrsArray.getString(R.styleable.EkycDropDown_android_text)}"
            hintText = attrsArray.getString(R.styleable.EkycDropDown_android_hint)

            attrsArray.recycle()

            applyAttributes()
        }
    }

    private fun applyText() {
        binding.dropDown.setText(text)
    }

    private fun applyHint() {
        binding.textInputLayout.hint = hintText
    }

    /**
     * applyAttributes to set [hintText],[text]
     */
    private fun applyAttributes() {
        applyHint()
        applyText()
    }

    /**
     * setData sets the drop down items
     * */
    fun <T> setData(list: List<T>) {
        // Each item shows its toString in a one-line row; every call replaces the earlier adapter
        // and click listener.
        val adapter = ArrayAdapter<T>(context, android.R.layout.simple_dropdown_item_1line, list)
        binding.dropDown.setAdapter(adapter)
        binding.dropDown.setOnItemClickListener { parent, view, position, id ->
            clearErrorOnItemClick(this, parent, view, position, id)
        }
    }
}
