/*
 * Wraps a text input layout and edit text, configured from XML attributes for text, hint, input
 * type, IME action, enabled state and a custom type. Construction reads the attributes, then
 * applyAllSettings sets the hint and configures the field. When the type equals DATE, it also
 * turns the field into a tap target that opens a date picker seeded from the current text. Typing
 * clears any error because the widget registers itself as the field's text watcher, and confirming
 * the picker writes the chosen date back as display text. setError and setOnEditorActionListener
 * forward to the inner views.
 */
package my.com.m1.ekyc.base.components.editText

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.databinding.EkycEditTextBinding
import app.util.parseDay
import app.util.parseMonth
import app.util.parseYear
import app.util.textDateToDisplay
import com.google.android.material.datepicker.MaterialDatePicker
import java.util.Calendar
import java.util.TimeZone
import my.com.m1.ekyc.R

/**
 * EkycEditText [EditText] with error.
 */
internal class EkycEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), TextWatcher {

    private val binding = EkycEditTextBinding.inflate(LayoutInflater.from(context), this, true)

    private var currentText: String? = ""

    /**
     * The getter reads the field through a string template and never returns null.
     */
    var text: String?
        get() { return "${binding.editText.text}" }
        set(value) {
            currentText = value

            if (value != "null") {
                binding.editText.setText(currentText)

                // During construction ekycType is still -1 when text is assigned, so this branch
                // only runs for later assignments; the first date setup comes from
                // applyAllSettings.
                if (ekycType == DATE) {
                    setupDateMode()
                }
            }
        }

    /**
     * Character limit used by the input filter in applyConfiguration.
     */
    private var maxLength = 100

    private var hintText: String? = ""

    private var enabledFlag = true

    private var imeOptions = EditorInfo.IME_ACTION_NEXT

    private var inputType = InputType.TYPE_CLASS_TEXT

    /**
     * Custom type from the type_ekyc attribute; -1 means no special mode and DATE (0) enables the
     * date picker.
     */
    private var ekycType = -1

    companion object COMPANION {
        const val DATE = 0

        // Opens the date picker calendar dialog
        private fun openDatePickerOnClick(
            datePicker: MaterialDatePicker<Long>,
            editText: EkycEditText,
            view: View
        ) {
            // Assumes the widget's context is an AppCompatActivity, since the cast needs its
            // support fragment manager; any other context makes the cast throw.
            datePicker.show(
                (editText.context as AppCompatActivity).supportFragmentManager,
                datePicker.toString()
            )
        }

        // Invoked when a date is selected, sets the selected date to editText
        private fun onDateSelected(
            editText: EkycEditText,
            datePicker: MaterialDatePicker<Long>,
            selection: Long?
        ) {
            // The shown text comes from the picker's header text passed through textDateToDisplay,
            // not from the selection value.
            editText.binding.editText.setText(datePicker.headerText.textDateToDisplay())
        }
    }

    init {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )

        if (attrs != null) {
            val attrsArray = context.obtainStyledAttributes(attrs, R.styleable.EkycEditText, 0, 0)

            text = attrsArray.getString(R.styleable.EkycEditText_android_text)
            hintText = attrsArray.getString(R.styleable.EkycEditText_android_hint)

            inputType = attrsArray.getInt(R.styleable.EkycEditText_android_inputType, inputType)
            imeOptions = attrsArray.getInt(R.styleable.EkycEditText_android_imeOptions, imeOptions)

            ekycType = attrsArray.getInt(R.styleable.EkycEditText_type_ekyc, ekycType)

            enabledFlag = attrsArray.getBoolean(R.styleable.EkycEditText_android_enabled, enabledFlag)

            attrsArray.recycle()

            applyAllSettings()
        }
    }

    // Apply EditText configurations
    private fun applyConfiguration() {
        binding.editText.setText(text)

        // Type
        binding.editText.inputType = inputType

        // Next or Done
        binding.editText.imeOptions = imeOptions

        // setLines
        binding.editText.setLines(1)

        // setMaxLines
        binding.editText.setMaxLines(1)

        // setMaxLength
        binding.editText.filters = arrayOf(InputFilter.LengthFilter(maxLength))

        binding.editText.setTextColor(ContextCompat.getColor(context, R.color.ekycPrimaryText))

        // Registering itself as watcher lets onTextChanged clear the error on each edit.
        binding.editText.addTextChangedListener(this)

        isEnabled = enabledFlag
    }

    private fun applyHint() {
        binding.textInputLayout.hint = hintText
    }

    private fun setupDateMode() {

        if (ekycType == DATE) {
            val dateDrawable = ContextCompat.getDrawable(context, R.drawable.ic_kyc_date)

            binding.editText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                binding.editText.compoundDrawablesRelative[0],
                binding.editText.compoundDrawablesRelative[1],
                dateDrawable,
                binding.editText.compoundDrawablesRelative[3]
            )

            val currentDate = Calendar.getInstance()

            // Seeds the calendar with today's year, month and day when the field is empty,
            // otherwise with the values parsed from the text.
            text?.also {
                currentDate.set(
                    if (isTextEmpty){
                        currentDate.get(Calendar.YEAR)
                    } else {
                        it.parseYear()
                    },
                    if (isTextEmpty){
                        currentDate.get(Calendar.MONTH)
                    } else {
                        it.parseMonth()
                    },
                    if (isTextEmpty){
                        currentDate.get(Calendar.DAY_OF_MONTH)
                    } else {
                        it.parseDay()
                    }
                )

                val datePickerBuilder = MaterialDatePicker.Builder.datePicker()
                datePickerBuilder.setInputMode(MaterialDatePicker.INPUT_MODE_TEXT)
                // MaterialDatePicker takes its selection as UTC milliseconds; clearing first
                // zeroes the time fields, so a local date such as the 5th of a month becomes 00:00
                // UTC on the 5th rather than a value shifted by the device's offset and time of
                // day.
                val utcDate = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                utcDate.clear()
                utcDate.set(
                    currentDate.get(Calendar.YEAR),
                    currentDate.get(Calendar.MONTH),
                    currentDate.get(Calendar.DAY_OF_MONTH)
                )
                datePickerBuilder.setSelection(utcDate.timeInMillis)
                val datePicker = datePickerBuilder.build()
                // Back press and outside taps do not dismiss the dialog.
                datePicker.isCancelable = false

                datePicker.addOnPositiveButtonClickListener { selection ->
                    onDateSelected(this, datePicker, selection)
                }
                // With focus-in-touch and cursor off, taps reach the click listener that opens the
                // picker instead of starting text entry.
                binding.editText.isFocusableInTouchMode = false
                binding.editText.isCursorVisible = false
                binding.editText.setOnClickListener { view ->
                    openDatePickerOnClick(datePicker, this, view)
                }
            }
        } else {
            applyConfiguration()
        }
    }

    private fun applyAllSettings() {
        applyHint()
        applyConfiguration()
        setupDateMode()
    }

    /**
     * Checks the field's current content; setupDateMode uses it to choose between today's date and
     * parsed values.
     */
    private val isTextEmpty: Boolean
        get() { return "${binding.editText.text}".isEmpty() }

    private fun setMaxLength(value: Int) {
        this.maxLength = value
        binding.editText.filters = arrayOf(InputFilter.LengthFilter(this.maxLength))
    }

    override fun afterTextChanged(s: Editable?) {
        // Empty implementation
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // Empty implementation
    }

    override fun isInEditMode(): Boolean {
        return super.isInEditMode()
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Any edit clears the error shown on the layout.
        binding.textInputLayout.error = null
    }

    /**
     * Enables or disables typing by toggling focus-in-touch and cursor on the inner field.
     */
    override fun setEnabled(isEnabled: Boolean) {
        binding.editText.isFocusableInTouchMode = isEnabled
        binding.editText.isCursorVisible = isEnabled
    }

    // Sets error text on the text input layout
    fun setError(error: String) {
        binding.textInputLayout.error = error
    }

    fun setOnEditorActionListener(editTextListener: TextView.OnEditorActionListener) {
        binding.editText.setOnEditorActionListener(editTextListener)
    }
}
