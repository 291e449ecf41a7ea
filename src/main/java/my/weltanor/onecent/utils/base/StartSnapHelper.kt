/*
 * Finds the child closest to the start edge on the axis the layout manager scrolls. It then
 * scrolls that child so its decorated start lines up with the start padding.
 */
package my.weltanor.onecent.utils.base

import android.view.View
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

/** Snaps the first visible item to the start of the list. */
class StartSnapHelper : LinearSnapHelper() {
    /**
     * Horizontal layouts snap along x; every other layout snaps along y.
     */
    private fun helper(lm: RecyclerView.LayoutManager) =
        if (lm.canScrollHorizontally()) OrientationHelper.createHorizontalHelper(lm) else OrientationHelper.createVerticalHelper(lm)

    override fun calculateDistanceToFinalSnap(lm: RecyclerView.LayoutManager, target: View): IntArray {
        // A positive value scrolls forward, e.g. a decorated start of 30 with padding 10 moves the
        // list by 20.
        val d = helper(lm).let { it.getDecoratedStart(target) - it.startAfterPadding }
        return if (lm.canScrollHorizontally()) intArrayOf(d, 0) else intArrayOf(0, d)
    }

    override fun findSnapView(lm: RecyclerView.LayoutManager): View? {
        if (lm.childCount == 0) return null
        val h = helper(lm)
        // Children are compared by absolute gap, so one partly scrolled off the start at -5 wins
        // over one at +40.
        return (0 until lm.childCount).mapNotNull { lm.getChildAt(it) }
            .minByOrNull { Math.abs(h.getDecoratedStart(it) - h.startAfterPadding) }
    }
}
