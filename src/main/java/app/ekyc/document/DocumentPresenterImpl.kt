/*
 * Uploads the back-side photo of an identity document and merges the result into the record
 * carried over from the previous eKYC step. handleIntent reads that record from the bundle and
 * must run before uploadDocument, because the lateinit field throws on first access otherwise. The
 * upload runs in a coroutine, wraps the API call in safeCall and branches on the ApiResult
 * subtype. On success it stores the returned user key in the shared config and hands the updated
 * record to the view.
 */
package app.ekyc.document

import android.os.Bundle
import app.network2.ApiClient
import ekyc.config.EkycConfigStore
import my.com.m1.ekyc.base.ui.BasePresenter
import my.com.m1.ekyc.data.network.response.EkycExtractionResultData
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import app.network.ApiResult
import kotlinx.coroutines.launch
import java.io.File

class DocumentPresenterImpl(
    view: DocumentView
) : BasePresenter<DocumentView>(view), DocumentPresenter {

    private lateinit var extractedData: EkycExtractionResultData

    override fun handleIntent(bundle: Bundle) {
        super.handleIntent(bundle)
        extractedData = bundle.getSerializable("EKYC_USER_INFO") as EkycExtractionResultData
        view?.showInitialState()
    }

    override fun uploadDocument(filePath: String) {
        launch {
            view?.startLoading()

            val file = File(filePath)
            val requestFile = file.asRequestBody("image/jpeg".toMediaType())
            val filePart = MultipartBody.Part.createFormData("documentFile", file.name, requestFile)

            val response = safeCall {
                // The user key is sent as a separate plain form part with no media type, next to
                // the JPEG file part.
                val requestUserKey = "${EkycConfigStore.getConfig().userKey}".toRequestBody(null)
                ApiClient.createApiService().uploadBackSidePhoto(
                    userKey = requestUserKey,
                    documentFile = filePart
                )
            }

            if (response is ApiResult.Success) {
                response.data?.let {
                    // The returned key replaces the stored one, so the next upload reads the new
                    // key from the config.
                    EkycConfigStore.getConfig().userKey = it.userKey
                    extractedData.documentBackUrl = it.documentImageBackUrl ?: ""

                    view?.showExtractionResult(extractedData)
                }
            }

            // The fixed network text appears only when the error carries a non-null message.
            if (response is ApiResult.Error.NoInternetError) {
                response.message?.let { view?.showMessage("Network connection problem.") }
            }

            if (response is ApiResult.Error.GenericError) {
                response.message?.let { view?.showMessage(it) }
            }

            // Reached after every result branch, including a success whose data is null, so
            // loading ends either way.
            view?.stopLoading()
        }
    }
}
