/*
 * Sizes and draws a fixed row of six circles from one unit of 24dp. setEnabledCount stores the
 * count and redraws. A count above six fills every dot, and zero or less fills none.
 */
package my.weltanor.onecent.utils.customViews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** The PIN pad's six dots; the first [setEnabledCount] of them are filled. */
class PinDotsView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * One unit is 24dp in pixels. Each dot takes a two-unit slot, so the view is 12 units wide and
     * 1.5 units tall.
     */
    private val size = 24 * resources.displayMetrics.density
    private var enabled = 0

    fun setEnabledCount(count: Int) {
        enabled = count
        invalidate()
    }

    /**
     * The parent's size limits are not consulted; the size is fixed by the unit alone.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) =
        setMeasuredDimension((size * 2 * DOTS).toInt(), (size * 1.5f).toInt())

    override fun onDraw(canvas: Canvas) {
        for (i in 0 until DOTS) {
            paint.style = if (i < enabled) Paint.Style.FILL else Paint.Style.STROKE
            paint.color = if (i < enabled) Color.DKGRAY else Color.GRAY
            // Centres fall at 1, 3, 5 and so on units, in the middle of each slot, with a radius
            // of 0.4 units.
            canvas.drawCircle(size * (2 * i + 1), size * 0.75f, size / 2.5f, paint)
        }
    }

    private companion object {
        const val DOTS = 6
    }
}
