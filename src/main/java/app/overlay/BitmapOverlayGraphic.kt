package app.overlay

import android.graphics.Bitmap
import android.graphics.Canvas
import my.com.m1.ekyc.base.components.graphicOverlay.EkycGraphicOverlay

/** Draws the camera frame under the other graphics. */
class BitmapOverlayGraphic(overlay: EkycGraphicOverlay, private val bitmap: Bitmap) : EkycGraphicOverlay.Graphic(overlay) {
    override fun draw(canvas: Canvas) {
        canvas.drawBitmap(bitmap, transformMatrix, null)
    }
}
