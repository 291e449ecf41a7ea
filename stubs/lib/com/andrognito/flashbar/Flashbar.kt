// Stand-in for Flashbar (com.andrognito.flashbar): a coloured title/message bar laid over the activity; with swipe-to-dismiss on, a tap dismisses it.
package com.andrognito.flashbar

import android.app.Activity
import android.graphics.Color
import android.view.Gravity as G
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.andrognito.flashbar.anim.FlashAnimBarBuilder

class Flashbar private constructor(private val b: Builder) {
    enum class Gravity { TOP, BOTTOM }

    private val bar = LinearLayout(b.activity).apply {
        orientation = LinearLayout.VERTICAL
        setPadding(40, 30, 40, 30)
        setBackgroundColor(b.color)
        b.title?.let { addView(TextView(context).apply { text = it; setTextColor(Color.WHITE); textSize = 16f }) }
        b.message?.let { addView(TextView(context).apply { text = it; setTextColor(Color.WHITE) }) }
        // A tap dismisses the bar when swipe-to-dismiss is on, whereas the library dismisses it
        // with a horizontal swipe.
        if (b.swipe) setOnClickListener { dismiss() }
    }

    fun show() {
        val root = b.activity.findViewById<ViewGroup>(android.R.id.content)
        val lp = FrameLayout.LayoutParams(-1, -2, if (b.gravity == Gravity.TOP) G.TOP else G.BOTTOM)
        root.addView(bar, lp)
        b.enter?.animateIn(bar)
    }

    fun dismiss() {
        val remove = { (bar.parent as? ViewGroup)?.removeView(bar); Unit }
        b.exit?.animateOut(bar, remove) ?: remove()
    }

    class Builder(internal val activity: Activity) {
        internal var gravity = Gravity.BOTTOM
        internal var title: String? = null
        internal var message: String? = null
        internal var swipe = false
        internal var color = Color.DKGRAY
        internal var enter: FlashAnimBarBuilder? = null
        internal var exit: FlashAnimBarBuilder? = null
        fun gravity(g: Gravity) = apply { gravity = g }
        fun title(t: String) = apply { title = t }
        fun message(m: String) = apply { message = m }
        fun enableSwipeToDismiss() = apply { swipe = true }
        fun backgroundColorRes(res: Int) = apply { color = ContextCompat.getColor(activity, res) }
        fun enterAnimation(a: FlashAnimBarBuilder) = apply { enter = a }
        fun exitAnimation(a: FlashAnimBarBuilder) = apply { exit = a }
        fun build() = Flashbar(this)
    }
}
