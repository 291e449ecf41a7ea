// Stand-in for DiscreteScrollView's transform package (Pivot, ScaleTransformer).
package com.yarolegovich.discretescrollview.transform

import android.view.View
import kotlin.math.abs

interface DiscreteScrollItemTransformer { fun transformItem(item: View, position: Float) }

object Pivot {
    enum class X { LEFT, CENTER, RIGHT }
    enum class Y { TOP, CENTER, BOTTOM }
}

class ScaleTransformer private constructor(
    private val min: Float, private val max: Float, private val px: Pivot.X, private val py: Pivot.Y
) : DiscreteScrollItemTransformer {
    override fun transformItem(item: View, position: Float) {
        item.pivotX = item.width * px.ordinal / 2f
        item.pivotY = item.height * py.ordinal / 2f
        val s = max - (max - min) * abs(position)
        item.scaleX = s
        item.scaleY = s
    }

    class Builder {
        private var min = 0.8f; private var max = 1f
        private var px = Pivot.X.CENTER; private var py = Pivot.Y.CENTER
        fun setMinScale(v: Float) = apply { min = v }
        fun setMaxScale(v: Float) = apply { max = v }
        fun setPivotX(p: Pivot.X) = apply { px = p }
        fun setPivotY(p: Pivot.Y) = apply { py = p }
        fun build() = ScaleTransformer(min, max, px, py)
    }
}
