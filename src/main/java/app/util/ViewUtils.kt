/*
 * Provides view and display helpers: unit conversion, screen size from the window manager,
 * null-to-empty strings, and visibility changes with vertical slide animations.
 */
package app.util

import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.view.animation.TranslateAnimation

/**
 * Uses the system display density and truncates, so 10 dp at density 2.75 gives 27 px.
 */
fun Int.dpToPx(): Int =
    (this * Resources.getSystem().displayMetrics.density).toInt()

fun Context?.getScreenWidth(): Int {
    val windowManager =
        this?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val displayMetrics = DisplayMetrics()
    windowManager.defaultDisplay.getMetrics(displayMetrics)
    return displayMetrics.widthPixels
}

fun Context?.getScreenHeight(): Int {
    val windowManager =
        this?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val displayMetrics = DisplayMetrics()
    windowManager.defaultDisplay.getMetrics(displayMetrics)
    return displayMetrics.heightPixels
}

/**
 * Only null or empty input becomes empty; whitespace is returned unchanged.
 */
fun String?.emptyIfBlank(): String {
    return if (this.isNullOrEmpty()) "" else this
}

fun View.setInvisible() {
    this.visibility = View.INVISIBLE
}

fun View.setGone() {
    this.visibility = View.GONE
}

fun View.show() {
    this.visibility = View.VISIBLE
}

/**
 * Only a visible view animates. It is set invisible first, then slides down by its height plus
 * bottom padding over 500 ms, and without fillAfter it ends hidden at its layout position.
 */
fun View.slideOut() {
    if (visibility == View.VISIBLE) {
        setInvisible()
        val animation = TranslateAnimation(
            0f,  // fromXDelta
            0f,  // toXDelta
            0f,  // fromYDelta
            height.toFloat() + paddingBottom.toFloat()
        ) // toYDelta
        animation.duration = 500
        animation.fillAfter = false
        startAnimation(animation)
    }
}

/**
 * Slides up from one view height below into place. A view not yet laid out has height 0 and does
 * not move.
 */
fun View.slideIn() {
    show()
    val animation = TranslateAnimation(
        0f,  // fromXDelta
        0f,  // toXDelta
        height
            .toFloat(),  // fromYDelta
        0f
    ) // toYDelta
    animation.duration = 500
    animation.fillAfter = false
    startAnimation(animation)
}
