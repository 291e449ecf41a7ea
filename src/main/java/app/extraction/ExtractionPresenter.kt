/*
 * Drives document capture: the intent's type picks a MyKad or passport capture screen, a captured
 * image goes through on-device text recognition, and the recognized text is sent to the backend.
 * The presenter is both the capture callback and the recognition handler, so onImageCaptured leads
 * to onInfoExtracted or onError. Upload and submission run in sequence inside one coroutine, and
 * the second call needs the user key that the first one returns. Both onInfoExtracted and onError
 * end the loading state.
 */
package app.extraction

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import app.network.ApiResult
import app.network2.ApiClient
import app.ocr.TextRecognitionAnalyzer
import app.ocr.TextRecognitionAnalyzer.TextExtractionHandler
import ekyc.config.EkycConfigStore
import java.io.File
import kotlinx.coroutines.launch
import my.com.m1.ekyc.base.ui.BasePresenter
import my.com.m1.ekyc.data.network.request.EkycExtractionRequestData
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

internal class ExtractionPresenter(
    view: ExtractionView
) : BasePresenter<ExtractionView>(view), ImageCaptureListener, TextExtractionHandler {

    /**
     * Defaults to MYKAD so recognition still has a type when the intent carries none; it is also
     * passed to the analyzer.
     */
    private var documentType: String = "MYKAD"
    /**
     * Set from the upload reply and later copied onto the result as its front image URL; empty
     * when the server sends none.
     */
    private var documentUri : String = ""

    override fun handleIntent(bundle: Bundle) {
        super.handleIntent(bundle)
        documentType = bundle.getString("type", "MYKAD")

        // A type other than MYKAD or PASSPORT shows no capture screen at all.
        if (documentType == "MYKAD") {
            view?.showMykadCapture()
        } else if (documentType == "PASSPORT") {
            view?.showPassportCapture()
        }
    }

    override fun onImageCaptured(filePath: String) {
        // Loading is stopped later, in onInfoExtracted or onError.
        view?.startLoading()

        val bitmapRef = BitmapFactory.decodeFile(filePath)
        // The presenter passes itself as the handler, so recognition results come back through
        // onInfoExtracted or onError.
        val analyzer = TextRecognitionAnalyzer(documentType, filePath, bitmapRef, this)
        analyzer.analyzeBitmap(BitmapFactory.decodeFile(filePath))
    }

    override fun onInfoExtracted(extractedInfo: String, bitmap: Bitmap, filePath: String, type: String) {
        launch {
            // Upload the document image first, then submit the extracted text under the returned user key
            val file = File(filePath)
            val requestFile = file.asRequestBody("image/jpeg".toMediaType())
            val documentPart =
                MultipartBody.Part.createFormData("documentFile", file.name, requestFile)

            // The upload sends the current user key, and the key in the reply then replaces it for
            // every later call.
            val uploadResponse = safeCall {
                ApiClient.createApiService()
                    .uploadDocument(
                        type.toRequestBody(),
                        EkycConfigStore.getConfig().userKey.toString().toRequestBody(),
                        documentPart
                    )
            }

            when (uploadResponse) {
                is ApiResult.Success -> {
                    uploadResponse.data?.let { uploadResult ->
                        EkycConfigStore.getConfig().userKey = uploadResult.userKey
                        documentUri = uploadResult.documentUri.orEmpty()

                        // Submission happens only after a successful upload whose reply has a
                        // body, and it uses the key just stored.
                        val submitResponse = safeCall {
                            ApiClient.createApiService().submitExtractionData(
                                EkycExtractionRequestData(
                                    type,
                                    extractedInfo,
                                    EkycConfigStore.getConfig().userKey
                                )
                            )
                        }

                        when (submitResponse) {
                            is ApiResult.Success -> {
                                // The reply is stamped with the key, the type and the uploaded
                                // image URI, so the view receives them along with the extracted
                                // fields.
                                submitResponse.data?.let { extractionResult ->
                                    extractionResult.userKey = EkycConfigStore.getConfig().userKey
                                    extractionResult.documentType = type
                                    extractionResult.documentFrontUrl = documentUri

                                    // Any type other than MYKAD, for example PASSPORT, is shown as
                                    // a passport result.
                                    if (extractionResult.documentType == "MYKAD") {
                                        view?.showMykadResult(extractionResult)
                                    } else {
                                        view?.showPassportResult(extractionResult)
                                    }
                                }
                            }

                            is ApiResult.Error.NoInternetError -> {
                                // A fixed network message is shown instead of the error text, and
                                // only when the error carries a message.
                                submitResponse.message?.let {
                                    view?.showMessage("Network connection problem.")
                                }
                            }

                            is ApiResult.Error.GenericError -> {
                                submitResponse.message?.let {
                                    view?.showMessage(it)
                                }
                            }
                            else -> {}
                        }
                    }
                }

                is ApiResult.Error.NoInternetError -> {
                    uploadResponse.message?.let {
                        view?.showMessage("Network connection problem.")
                    }
                }

                is ApiResult.Error.GenericError -> {
                    uploadResponse.message?.let {
                        view?.showMessage(it)
                    }
                }
                else -> {}
            }

            // Reached after each branch, including a success with an empty body, so loading ends
            // once the coroutine finishes.
            view?.stopLoading()
        }
    }

    /**
     * Called when recognition fails; it ends loading and shows the analyzer's message, which may
     * be null.
     */
    override fun onError(error: String?) {
        view?.stopLoading()
        view?.showMessage(error)
    }
}
