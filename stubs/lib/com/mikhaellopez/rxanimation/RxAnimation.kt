// Stand-in for RxAnimation (com.mikhaellopez.rxanimation): view fades as RxJava Completables.
package com.mikhaellopez.rxanimation

import android.view.View
import io.reactivex.Completable

object RxAnimation {
    fun sequentially(vararg animations: Completable): Completable = Completable.concatArray(*animations)
}

private fun View.fadeTo(alpha: Float, duration: Long): Completable = Completable.create { e ->
    animate().alpha(alpha).setDuration(duration).withEndAction { e.onComplete() }.start()
}

fun View.fadeIn(duration: Long = 300L): Completable = fadeTo(1f, duration)

fun View.fadeOut(duration: Long = 300L): Completable = fadeTo(0f, duration)
