/*
 * Turns screen measurements into pixels: the activity's current display width, and dp values
 * scaled by the device density.
 */
package my.weltanor.onecent.utils.base

import android.app.Activity
import android.content.res.Resources
import android.util.DisplayMetrics

class ScreenUtils {
    companion object {
        fun getScreenWidth(activity: Activity): Int {
            val displayMetrics = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
            return displayMetrics.widthPixels
        }

        fun dpToPx(dp: Int): Float {
            // Uses the system-wide density, so 8 dp at density 2.0 gives 16.0 px.
            return dp * Resources.getSystem().displayMetrics.density
        }
    }
}
