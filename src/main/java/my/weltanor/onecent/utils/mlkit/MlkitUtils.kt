/*
 * Runs on-device Firebase text recognition on a bitmap and flattens the recognised lines into
 * entity objects. It serialises them to JSON and hands them to a processor chosen by docType. A
 * non-null processed result is mapped with Gson into a passport or MyKad entity and sent to the
 * TextExtractionHandler. build is the entry point, because it sets the handler and type that the
 * asynchronous callbacks read. Recognition errors and processing errors both end in
 * onExtractionFailed.
 */
package my.weltanor.onecent.utils.mlkit

import android.content.Context
import android.graphics.Bitmap
import com.google.firebase.ml.vision.FirebaseVision
import com.google.firebase.ml.vision.common.FirebaseVisionImage
import com.google.firebase.ml.vision.text.FirebaseVisionText
import com.google.gson.Gson
import my.weltanor.onecent.utils.AppUtils
import my.weltanor.onecent.utils.base.MyApplication
import my.weltanor.onecent.utils.entities.PassportOrMyKAD
import my.weltanor.onecent.utils.log
import my.weltanor.onecent.utils.mlkit.entities.BlockEntity
import my.weltanor.onecent.utils.mlkit.entities.ElementEntity
import my.weltanor.onecent.utils.mlkit.entities.LineEntity
import my.weltanor.onecent.utils.mlkit.entities.MyKadResultEntity
import my.weltanor.onecent.utils.mlkit.entities.PassportResultEntity
import org.json.simple.JSONObject
import org.json.simple.parser.JSONParser

class MlkitUtils {
    /**
     * Set by build; reading it before build throws UninitializedPropertyAccessException.
     */
    lateinit var textExtractionHandler: TextExtractionHandler
    lateinit var docType: PassportOrMyKAD

    /**
     * The handler and type are stored first because the recognition callbacks and processTexts
     * read them later; the result arrives asynchronously, not when this returns.
     */
    fun build(bitmap: Bitmap, docType: PassportOrMyKAD, textExtractionHandler: TextExtractionHandler) {
        this.textExtractionHandler = textExtractionHandler
        this.docType = docType
        runTextRecognition(bitmap)
    }

    private fun runTextRecognition(bitmap: Bitmap) {
        val image = FirebaseVisionImage.fromBitmap(bitmap)
        val recognizer = FirebaseVision.getInstance().onDeviceTextRecognizer
        recognizer.processImage(image)
                .addOnSuccessListener { texts ->
                    val processedResult = processTexts(texts)
                    // Null means processTexts caught an exception, which includes a recognition
                    // result with no text blocks.
                    if (processedResult != null) {
                        when(docType) {
                            PassportOrMyKAD.PASSPORT -> { textExtractionHandler.onPassportExtracted(parsePassport(processedResult)) }
                            PassportOrMyKAD.MYKAD -> { textExtractionHandler.onMyKadExtracted(parseMyKad(processedResult)) }
                        }
                    } else {
                        log("mlkit", "1 Cannot extract the information")
                        textExtractionHandler.onExtractionFailed("Cannot extract the information")
                    }
                }
                .addOnFailureListener { e ->
                    log("mlkit", "2 $e")
                    // e.message may be null, which the handler's nullable parameter allows.
                    textExtractionHandler.onExtractionFailed(e.message)
                }
    }

    /**
     * Round-trips through a JSON string so that Gson fills the entity fields whose names match the
     * object's keys.
     */
    fun parseMyKad(js: JSONObject): MyKadResultEntity {
        return Gson().fromJson(js.toJSONString(), MyKadResultEntity::class.java)
    }

    fun parsePassport(js: JSONObject): PassportResultEntity {
        return Gson().fromJson(js.toJSONString(), PassportResultEntity::class.java)
    }

    /**
     * Builds entities for every block, then serialises one BlockEntity and passes it to Passport
     * or TextSeparator. Returns null on any exception.
     */
    private fun processTexts(texts: FirebaseVisionText): JSONObject? {
        val blocks = texts.textBlocks
        val blocksArr = arrayListOf<BlockEntity>()
        val linesList = arrayListOf<LineEntity>()
        for (block in blocks) {
            val lines = block.lines
            val linesList1 = arrayListOf<LineEntity>()
            for (line in lines) {
                val elements = line.elements
                val elementList = arrayListOf<ElementEntity>()
                for (element in elements) {
                    // Corner points become one comma-separated string, or null when absent; a null
                    // bounding box becomes the text "null".
                    elementList.add(ElementEntity(element.cornerPoints?.joinToString(), element.boundingBox.toString(), element.text))
                }
                val line = LineEntity(line.cornerPoints?.joinToString(), line.boundingBox.toString(), line.text, elementList)
                linesList1.add(line)
                // linesList collects the lines of every block in iteration order, so the
                // BlockEntity serialised below holds all of them.
                linesList.add(line)
            }
            blocksArr.add(BlockEntity(block.cornerPoints?.joinToString(), block.boundingBox.toString(), linesList))
        }

        // With no blocks, blocks[0] throws and the catch returns null, so the caller reports a
        // failure.
        try {
            // All recognised lines, serialised under the first block's geometry
            val s = Gson().toJson(BlockEntity(blocks[0].cornerPoints?.joinToString(), blocks[0].boundingBox.toString(), linesList))
            val js = JSONParser().parse(s)

            // A null appInstance throws here, so processTexts returns null. The file receives the
            // serialised JSON text.
            AppUtils.writeFileOnInternalStorage(MyApplication.appInstance!!, "text_extract.txt", js.toString())

            // Both enum cases are covered, so no else branch is needed. The processor's result is
            // returned unchanged.
            return when (docType) {
                PassportOrMyKAD.PASSPORT -> {
                    val t = Passport.process(js as JSONObject)
                    log(t.toString(),"mlkit__")
                    t
                }

                PassportOrMyKAD.MYKAD -> {
                    val t = TextSeparator.separateText(js as JSONObject)
                    log(t.toString(), "mlkit__")
                    t
                }
            }
        } catch (e: Exception) {
            log("mlkit", "3 $e")
            return null
        }
    }

    /**
     * Receives the outcome of build: a typed result for the chosen document type, or a failure
     * message.
     */
    interface TextExtractionHandler {
        fun onPassportExtracted(result: PassportResultEntity)
        fun onMyKadExtracted(result: MyKadResultEntity)
        fun onExtractionFailed(msg: String?)
    }
}
