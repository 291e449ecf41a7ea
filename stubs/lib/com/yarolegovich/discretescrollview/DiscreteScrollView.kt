// Stand-in for DiscreteScrollView (com.yarolegovich.discretescrollview): a snapping horizontal RecyclerView with an item transformer.
package com.yarolegovich.discretescrollview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer

class DiscreteScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    private var transformer: DiscreteScrollItemTransformer? = null

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        PagerSnapHelper().attachToRecyclerView(this)
    }

    /**
     * Only sets the view cache size; the library lays out this many extra items beyond the visible
     * ones.
     */
    fun setOffscreenItems(count: Int) = setItemViewCacheSize(count)

    fun setItemTransitionTimeMillis(millis: Int) { itemAnimator?.moveDuration = millis.toLong() }

    fun setItemTransformer(t: DiscreteScrollItemTransformer) { transformer = t; applyTransform() }

    override fun onScrolled(dx: Int, dy: Int) { super.onScrolled(dx, dy); applyTransform() }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) { super.onLayout(changed, l, t, r, b); applyTransform() }

    private fun applyTransform() {
        val t = transformer ?: return
        for (i in 0 until childCount) {
            val c = getChildAt(i)
            val w = c.width.takeIf { it > 0 } ?: continue
            t.transformItem(c, ((c.left + w / 2f - width / 2f) / w).coerceIn(-1f, 1f))
        }
    }
}
