// Stand-in for StickySwitch (io.ghyeok.stickyswitch.widget): a two-sided switch that a tap flips.
package io.ghyeok.stickyswitch.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class StickySwitch @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    enum class Direction { LEFT, RIGHT }

    interface OnSelectedChangeListener { fun onSelectedChange(direction: Direction, text: String) }

    var leftText = "Left"
    var rightText = "Right"
    private var direction = Direction.LEFT
    private var listener: OnSelectedChangeListener? = null

    init {
        text = leftText
        setOnClickListener { setDirection(if (direction == Direction.LEFT) Direction.RIGHT else Direction.LEFT) }
    }

    fun setDirection(d: Direction) {
        val changed = d != direction
        direction = d
        // Shows only the selected side's label, where the library draws both labels with a sliding
        // knob.
        text = label(d)
        if (changed) listener?.onSelectedChange(d, label(d))
    }

    private fun label(d: Direction) = if (d == Direction.LEFT) leftText else rightText

    fun setOnSelectedChangeListener(l: OnSelectedChangeListener?) { listener = l }
}
