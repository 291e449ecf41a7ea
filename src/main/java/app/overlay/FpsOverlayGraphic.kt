package app.overlay

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import my.com.m1.ekyc.base.components.graphicOverlay.EkycGraphicOverlay

/** Writes the frame latency, and the frame rate when given, in the top corner. */
class FpsOverlayGraphic(overlay: EkycGraphicOverlay, private val latencyMs: Double, private val fps: Int?) : EkycGraphicOverlay.Graphic(overlay) {
    private val paint = Paint().apply { color = Color.WHITE; textSize = 48f }

    override fun draw(canvas: Canvas) {
        canvas.drawText("Latency: ${latencyMs.toInt()} ms", 30f, 60f, paint)
        fps?.let { canvas.drawText("FPS: $it", 30f, 120f, paint) }
    }
}
