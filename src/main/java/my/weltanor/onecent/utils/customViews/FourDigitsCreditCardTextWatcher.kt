/*
 * Reformats an EditText's content into groups of four digits split by a delimiter as the user
 * types. afterTextChanged leaves the text alone when it already fits the grouping pattern.
 * Otherwise it strips non-digits, regroups them and writes the result back with the cursor at the
 * end. It then passes the result to the optional onText callback.
 */
package my.weltanor.onecent.utils.customViews

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import java.util.regex.Pattern

class FourDigitsCreditCardTextWatcher(private val editText: EditText, private val delimiter:String ) :
    TextWatcher {

    /**
     * Optional; afterTextChanged checks that it is initialized before calling it.
     */
    lateinit var onText: OnText
    interface OnText {
        fun onText(text: String)
    }
    /**
     * Text already matching is left untouched, e.g. "1234" or "1234-56" when the delimiter is
     * "-".
     */
    private val CODE_PATTERN =
        Pattern.compile(("([0-9]{0,4})|([0-9]{4}" + Pattern.quote(delimiter) + ")+|" + "([0-9]{4}" + Pattern.quote(delimiter) + "[0-9]{0,4})+"))

    override fun afterTextChanged(s: Editable) {
        // Empty text is skipped. With delimiter "-", the text "12345" fails the pattern and
        // becomes "1234-5".
        if (s.isNotEmpty() && !CODE_PATTERN.matcher(s).matches()) {
            val input = s.toString()
            val numbersOnly = keepNumbersOnly(input)
            val code = formatNumbersAsCode(numbersOnly)
            // The watcher is detached while writing back, since setText would otherwise re-enter
            // afterTextChanged.
            editText.removeTextChangedListener(this)
            editText.setText(code)
            editText.setSelection(code.length)
            editText.addTextChangedListener(this)
            if (::onText.isInitialized) {
                onText.onText(code)
            }

        }

    }

    private fun keepNumbersOnly(s: CharSequence): String {
        // Letters and spaces both drop out, so "12 34a" gives "1234".
        return Regex("[^0-9]").replace(s.toString(), "")
    }

    /**
     * Appends the delimiter after every fourth digit, including the last group, so "12345678"
     * gives "1234-5678-". Empty input gives an empty string.
     */
    private fun formatNumbersAsCode(s: CharSequence): String {
        var resultStr = ""
        var counter = 0
        for (i in 0..s.length.minus(1)) {
            resultStr += s[i]
            counter ++
            if (counter == 4) {
                resultStr += delimiter
                counter = 0
            }
        }
        return resultStr
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
}
