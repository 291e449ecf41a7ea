/*
 * Animates a view's height open from zero to its content height, or shut from its current measured
 * height to nothing, by rewriting its layout params on every frame. Each helper builds an
 * anonymous Animation whose applyTransformation sets a height and requests layout.
 * willChangeBounds returns true so the framework knows the view's bounds change. The duration
 * equals the height in dp, read as milliseconds.
 */
package my.weltanor.onecent.utils.base

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation

class AnimationUtils {

    companion object {

        fun expand(v: View) {

            // Measuring at the parent's exact width lets wrapping content report its real height.
            // Without a laid-out parent width the width is left unspecified, and the height is
            // always unspecified so the full content height is found.
            val parentWidth = (v.parent as? View)?.width ?: 0
            v.measure(
                if (parentWidth > 0) View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY)
                else View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            val targetHeight = v.measuredHeight

            // Height is set to zero before the view becomes visible so the first frame does not
            // show it at full size.
            v.layoutParams.height = 0
            v.visibility = View.VISIBLE
            val a = object : Animation() {
                override fun applyTransformation(interpolatedTime: Float, t: Transformation) {

                    // The last frame restores WRAP_CONTENT, so later content changes still resize
                    // the view instead of leaving it pinned at the measured pixels.
                    v.layoutParams.height = if (interpolatedTime == 1f)
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    else
                        (targetHeight * interpolatedTime).toInt()
                    v.requestLayout()
                }

                override fun willChangeBounds(): Boolean {
                    return true
                }
            }

            // Example: 300 px at density 3 is 100 dp, giving 100 ms.
            a.duration = (targetHeight / v.context.resources.displayMetrics.density).toInt().toLong()
            v.startAnimation(a)
        }

        fun collapse(v: View) {

            // This uses the last measured height, so a view that was never measured gives 0 and a
            // zero-length animation.
            val initialHeight = v.measuredHeight

            val a = object : Animation() {
                override fun applyTransformation(interpolatedTime: Float, t: Transformation) {

                    // The last frame hides the view and leaves the height at the previous frame's
                    // value. expand resets it to 0 before it shows the view again.
                    if (interpolatedTime == 1f) {
                        v.visibility = View.GONE
                    } else {
                        v.layoutParams.height = initialHeight - (initialHeight * interpolatedTime).toInt()
                        v.requestLayout()
                    }
                }

                override fun willChangeBounds(): Boolean {
                    return true
                }
            }

            a.duration = (initialHeight / v.context.resources.displayMetrics.density).toInt().toLong()
            v.startAnimation(a)
        }
    }
}
