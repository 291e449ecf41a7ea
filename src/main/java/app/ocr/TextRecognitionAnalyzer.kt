/*
 * Runs on-device Latin text recognition on one bitmap and turns the result into a string of block,
 * line and element entities for the ID card or passport type. FrameAnalyzer calls runDetection,
 * then passes the recognised Text to onDetectionResult. That method reports through
 * TextExtractionHandler, either with the string plus the constructor's bitmap, path and type, or
 * with an error message.
 */
package app.ocr

import android.graphics.Bitmap
import android.util.Log
import app.vision.FrameAnalyzer
import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.Text
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import my.com.m1.ekyc.base.components.graphicOverlay.EkycGraphicOverlay
import my.com.m1.ekyc.data.models.EkycBlockEntity
import my.com.m1.ekyc.data.models.EkycElementEntity
import my.com.m1.ekyc.data.models.EkycLineEntity

class  TextRecognitionAnalyzer(
    private val type: String,
    private val filePath: String,
    private val bitmap: Bitmap,
    private val textExtractionHandler: TextExtractionHandler
) : FrameAnalyzer<Text>() {

    private val textRecognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)


    /**
     * Returns null, which the caller turns into an error, when type is neither MYKAD nor PASSPORT
     * or when anything throws. If there are no text blocks at all, the [0] lookups below throw
     * IndexOutOfBounds, which is caught and also ends here.
     */
    private fun extractInfo(texts: Text): String? {
        try {
            val textBlockObject = texts.textBlocks
            val blockList: MutableList<EkycBlockEntity> = mutableListOf<EkycBlockEntity>()
            // lineList is shared, so every block and the returned entity carry all lines read so far
            val lineList: MutableList<EkycLineEntity> = mutableListOf<EkycLineEntity>()
            for (i in textBlockObject.indices) {
                val lines = textBlockObject[i].lines
                for (j in lines.indices) {
                    val children = textBlockObject[i].lines
                    // Each element keeps its corner points as a comma-joined string and its
                    // bounding box through toString, which gives "null" when the box is missing.
                    val lineItem: List<EkycElementEntity> = children[j].elements.map { el ->
                        EkycElementEntity(
                            elementCornerPoints = el.cornerPoints?.joinToString(),
                            elementFrame = el.boundingBox.toString(),
                            elementText = el.text
                        )
                    }
                    lineList.add(
                        EkycLineEntity(
                            lineCornerPoints = children[j].cornerPoints?.joinToString(),
                            lineText = children[j].text,
                            lineFrame = children[j].boundingBox.toString(),
                            elements = lineItem
                        )
                    )
                }
                blockList.add(
                    EkycBlockEntity(
                        blockCornerPoints = textBlockObject[i].cornerPoints?.joinToString(),
                        blockFrame = textBlockObject[i].boundingBox.toString(),
                        lines = lineList
                    )
                )
            }
            // MYKAD and PASSPORT produce the same shape: the geometry of the first block only,
            // with the lines of all blocks. For example, two blocks with three and two lines give
            // one entity with five lines.
            if (type == "MYKAD") {

                val element = EkycBlockEntity(
                    blockCornerPoints = textBlockObject[0]?.cornerPoints?.joinToString(),
                    blockFrame = textBlockObject[0].boundingBox.toString(),
                    lines = lineList)

                return element.toString()
            }
            if (type == "PASSPORT") {
                val element = EkycBlockEntity(
                    blockCornerPoints = textBlockObject[0]?.cornerPoints?.joinToString(),
                    blockFrame = textBlockObject[0].boundingBox.toString(),
                    lines = lineList)
                return element.toString()
            }
        } catch (e: Exception) {
            e.message?.let { Log.e("TextRec", it) }
        }
        return null

    }

    override fun runDetection(image: InputImage): Task<Text> = textRecognizer.process(image)

    override fun onDetectionResult(
        results: Text,
        ekycGraphicOverlay: EkycGraphicOverlay?,
        image: InputImage,
        originalCameraImage: Bitmap?
    ) {
        // The bitmap passed on is the one given to the constructor. The frame image is not used
        // here.
        val extractInfo  = extractInfo(results)
        if (extractInfo != null) {
            textExtractionHandler.onInfoExtracted(extractInfo,bitmap,filePath, type )
        } else {
            textExtractionHandler.onError("Cannot extract the information")
        }

    }

    override fun onDetectionFailure(e: Exception) {

        // The exception's toString is appended, so the message gives its class name as well as its
        // text.
        textExtractionHandler.onError("Text detection failed." + e)

    }

    interface TextExtractionHandler {
        fun onInfoExtracted(extractedInfo: String, bitmap: Bitmap, filePath: String, type: String)
        fun onError(error: String?)
    }

}
