package my.weltanor.onecent.utils.base

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/** An EditText that draws a prefix (e.g. a dial code) before its text; the prefix is not part of text. */
open class PrefixEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {
    private var prefix = ""
    private val basePadding = paddingLeft
    val value: String get() = text.toString()

    fun setPrefix(prefix: String) {
        this.prefix = prefix
        val gap = if (prefix.isEmpty()) 0 else paint.measureText("$prefix ").toInt()
        setPadding(basePadding + gap, paddingTop, paddingRight, paddingBottom)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (prefix.isNotEmpty()) canvas.drawText(prefix, (scrollX + basePadding).toFloat(), getLineBounds(0, null).toFloat(), paint)
    }
}
