// Stand-in for Flashbar's animation builders (com.andrognito.flashbar.anim.FlashAnim): a horizontal slide of the bar.
package com.andrognito.flashbar.anim

import android.content.Context
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Interpolator
import android.view.animation.OvershootInterpolator

object FlashAnim {
    @JvmStatic fun with(context: Context) = FlashAnimBuilder(context)
}

class FlashAnimBuilder(private val context: Context) {
    fun animateBar() = FlashAnimBarBuilder(context)
}

class FlashAnimBarBuilder(private val context: Context) {
    private var duration = 500L
    private var fromLeft = false
    private var interpolator: Interpolator? = null
    fun duration(millis: Long) = apply { duration = millis }
    fun slideFromLeft() = apply { fromLeft = true }
    fun overshoot() = apply { interpolator = OvershootInterpolator() }
    fun accelerate() = apply { interpolator = AccelerateInterpolator() }

    /**
     * Without slideFromLeft the bar slides in from the right here, while Flashbar's builder, when
     * no side is set, slides it vertically from the edge of the bar's gravity.
     */
    private fun offset() = context.resources.displayMetrics.widthPixels.toFloat() * if (fromLeft) -1 else 1

    internal fun animateIn(v: View) {
        v.translationX = offset()
        v.animate().translationX(0f).setDuration(duration).setInterpolator(interpolator).start()
    }

    internal fun animateOut(v: View, end: () -> Unit) {
        v.animate().translationX(offset()).setDuration(duration).setInterpolator(interpolator).withEndAction(end).start()
    }
}
