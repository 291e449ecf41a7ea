package my.weltanor.onecent.utils.base

import android.content.Context
import android.util.AttributeSet

class PrefixCurrencyEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    PrefixEditText(context, attrs) {
    init {
        setPrefix("RM")
    }

    val cleanDoubleValue: Double
        get() = text.toString().filter { it.isDigit() || it == '.' }.toDoubleOrNull() ?: 0.0
}
