// Stand-in for the Toasty library (es.dmoral.toasty): coloured android.widget.Toast messages.
package es.dmoral.toasty

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import android.widget.Toast

object Toasty {
    class Config private constructor() {
        internal var error = Color.RED; internal var info = Color.BLUE
        internal var success = Color.GREEN; internal var warning = Color.YELLOW; internal var text = Color.WHITE
        fun setErrorColor(c: Int) = apply { error = c }
        fun setInfoColor(c: Int) = apply { info = c }
        fun setSuccessColor(c: Int) = apply { success = c }
        fun setWarningColor(c: Int) = apply { warning = c }
        fun setTextColor(c: Int) = apply { text = c }
        fun tintIcon(tint: Boolean) = this
        fun apply() { current = this }

        companion object {
            internal var current = Config()
            @JvmStatic fun getInstance() = Config()
        }
    }

    private fun make(context: Context, msg: CharSequence, duration: Int, color: Int): Toast =
        Toast.makeText(context, msg, duration).apply {
            @Suppress("DEPRECATION") view?.let {
                it.background?.setTint(color)
                it.findViewById<TextView>(android.R.id.message)?.setTextColor(Config.current.text)
            }
        }

    /**
     * withIcon is ignored and no icon is ever shown, unlike Toasty, which draws a type icon when
     * it is true.
     */
    @JvmStatic fun success(context: Context, msg: CharSequence, duration: Int, withIcon: Boolean) =
        make(context, msg, duration, Config.current.success)

    @JvmStatic fun error(context: Context, msg: CharSequence, duration: Int, withIcon: Boolean) =
        make(context, msg, duration, Config.current.error)
}
