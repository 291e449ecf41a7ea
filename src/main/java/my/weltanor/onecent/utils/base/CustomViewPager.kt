/*
 * ViewPager that ignores all touch input while disable is true, so pages change only from code.
 */
package my.weltanor.onecent.utils.base

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class CustomViewPager : ViewPager {

    //disable swiping
    private var disable = true

    /**
     * Only the inflation constructor exists, so the pager has to be created from a layout.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Returning false here leaves touches to child views, and false from onTouchEvent drops swipe
     * gestures.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return if (disable) false else super.onInterceptTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (disable) false else super.onTouchEvent(event)
    }
}
