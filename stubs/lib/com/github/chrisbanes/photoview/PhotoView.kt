// Stand-in for PhotoView (com.github.chrisbanes.photoview): an ImageView with pinch-zoom.
package com.github.chrisbanes.photoview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

class PhotoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    private val scaler = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(d: ScaleGestureDetector): Boolean {
            // Scales the view itself, 1x to 3x; PhotoView zooms its image matrix, with panning.
            val s = (scaleX * d.scaleFactor).coerceIn(1f, 3f)
            scaleX = s; scaleY = s
            return true
        }
    })

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean = scaler.onTouchEvent(event) or super.onTouchEvent(event)
}
