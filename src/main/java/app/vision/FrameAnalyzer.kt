/*
 * Wraps an asynchronous detector so that subclasses supply only the detection task and the
 * handlers for results and failures. analyze starts the task, then records latency statistics on
 * the main thread executor. When an overlay is given, it also redraws the overlay around the
 * subclass's own drawing.
 */
package app.vision

import android.graphics.Bitmap
import android.os.SystemClock
import app.ocr.MainThreadDispatcher
import app.overlay.BitmapOverlayGraphic
import app.overlay.FpsOverlayGraphic
import app.util.onFailure
import app.util.onSuccess
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors
import com.google.mlkit.vision.common.InputImage
import java.util.Timer
import kotlin.math.max
import kotlin.math.min
import my.com.m1.ekyc.base.components.graphicOverlay.EkycGraphicOverlay

abstract class FrameAnalyzer<T> {
    private var frameCount = 0


    private val mainExecutor = MainThreadDispatcher(TaskExecutors.MAIN_THREAD)

    private var maxLatency =0L

    /**
     * Starts at Long.MAX_VALUE so that the first frame's latency always becomes the minimum.
     */
    private var minLatency = Long.MAX_VALUE
    private var totalLatency =0L
    private var fpsCounter =0
    private var fps =0


    private  val timer: Timer = Timer()
    protected abstract fun runDetection(image: InputImage): Task<T>
    protected abstract fun onDetectionResult(results: T,ekycGraphicOverlay: EkycGraphicOverlay?,image: InputImage,originalCameraImage: Bitmap?)
    protected abstract fun onDetectionFailure(e: Exception)
     /**
      * Wraps the bitmap with rotation 0 and no overlay, so results go straight to
      * onDetectionResult and nothing is drawn.
      */
     open fun analyzeBitmap(bitmap: Bitmap) {
         val image = InputImage.fromBitmap(bitmap, 0)
         analyze(image, null,null,null)
    }



     private fun analyze(
        image: InputImage,
        ekycGraphicOverlay: EkycGraphicOverlay?,
        originalCameraImage: Bitmap?,
         shouldShowFps:Boolean?,

    ): Task<T>{
        val startTime = SystemClock.elapsedRealtime()

        return runDetection(image)
            .onSuccess(mainExecutor) { results ->
                // Track latency statistics for each processed frame
                val latency  = SystemClock.elapsedRealtime()-startTime
                frameCount += 1
                fpsCounter += 1


                totalLatency +=latency
                maxLatency = max(latency, maxLatency)
                minLatency = min(latency, minLatency)
                // The drawing order sets the layers: the camera bitmap first as background, then
                // the subclass graphics, then the latency text on top, followed by a single redraw
                // request.
                if (ekycGraphicOverlay != null) {
                    ekycGraphicOverlay.clearGraphics()
                    originalCameraImage?.let { BitmapOverlayGraphic(ekycGraphicOverlay, it) }
                        ?.let { ekycGraphicOverlay.addGraphic(it) }
                    onDetectionResult(results,ekycGraphicOverlay,image,originalCameraImage)
                    ekycGraphicOverlay.addGraphic(
                        FpsOverlayGraphic(
                            ekycGraphicOverlay,
                            latency.toDouble(),
                            fps.takeIf { shouldShowFps==true }
                        )
                    )
                    ekycGraphicOverlay.postInvalidate()
                }else{
                    onDetectionResult(results,ekycGraphicOverlay,image,originalCameraImage)
                }
            }
            .onFailure(mainExecutor){ exception->
                onDetectionFailure(exception)
            }

    }






}
