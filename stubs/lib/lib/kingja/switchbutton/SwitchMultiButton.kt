// Stand-in for KingJA SwitchMultiButton (lib.kingja.switchbutton): a row of tabs, one selected; layout attributes are not read.
package lib.kingja.switchbutton

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

class SwitchMultiButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    fun interface OnSwitchListener { fun onSwitch(position: Int, tabText: String) }

    private var sel = 0
    val selectedTab get() = sel
    private var tabs = listOf<String>()
    private var listener: OnSwitchListener? = null

    fun setText(vararg texts: String) = apply {
        tabs = texts.toList()
        removeAllViews()
        tabs.forEachIndexed { i, t ->
            addView(TextView(context).apply {
                text = t; gravity = Gravity.CENTER; setPadding(16, 24, 16, 24)
                setOnClickListener { setSelectedTab(i) }
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        if (sel >= tabs.size) sel = 0
        paint()
    }

    fun setSelectedTab(i: Int) = apply {
        val changed = i != sel
        sel = i
        paint()
        if (changed) listener?.onSwitch(i, tabs[i])
    }

    fun setOnSwitchListener(l: OnSwitchListener) = apply { listener = l }

    private fun paint() {
        for (i in 0 until childCount) (getChildAt(i) as TextView).apply {
            setBackgroundColor(if (i == sel) Color.DKGRAY else Color.TRANSPARENT)
            setTextColor(if (i == sel) Color.WHITE else Color.DKGRAY)
        }
    }
}
