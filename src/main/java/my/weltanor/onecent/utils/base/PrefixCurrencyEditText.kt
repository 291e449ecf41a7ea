package my.weltanor.onecent.utils.base

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import java.math.BigDecimal
import java.util.Locale

/** A money field: the digits typed or set are cents, shown with two decimals and "," between thousands ("3500" shows 35.00). */
class PrefixCurrencyEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    PrefixEditText(context, attrs) {
    init {
        setPrefix("RM")
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                val digits = s.filter { it.isDigit() }.ifEmpty { "0" }
                val money = if (s.isEmpty()) "" else String.format(Locale.US, "%,.2f", BigDecimal(digits.toString()).movePointLeft(2))
                // The number key listener filters "," out, so the filters are off while the text is rewritten.
                if (money != s.toString()) s.filters.let { f -> s.filters = arrayOf(); s.replace(0, s.length, money); s.filters = f }
            }
        })
    }

    val cleanDoubleValue: Double
        get() = text.toString().filter { it.isDigit() || it == '.' }.toDoubleOrNull() ?: 0.0
}
