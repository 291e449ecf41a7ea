/*
 * Shows the extracted identity data, validates the fields the user edited and submits them, then
 * routes to one of two next screens. handleIntent loads the shared record from the bundle and must
 * run before submitForm, which writes into that record. submitForm checks all four fields before
 * it stops, so every empty field gets its error at once. A whitespace-only value passes, since
 * only null or empty is rejected. On success the response object receives the user key and both
 * document URLs from the local record before it is passed on.
 */
package app.ekyc.info

import android.os.Bundle
import app.network2.ApiClient
import app.util.capitalizeWords
import ekyc.config.EkycConfigStore
import kotlin.text.equals
import my.com.m1.ekyc.base.ui.BasePresenter
import my.com.m1.ekyc.data.models.M1Config
import my.com.m1.ekyc.data.network.response.EkycExtractionResultData
import app.network.ApiResult
import kotlinx.coroutines.launch

class InfoPresenterImpl(
    view: InfoView
) : BasePresenter<InfoView>(view), InfoPresenter {

    private lateinit var extractedData: EkycExtractionResultData

    override fun handleIntent(bundle: Bundle) {
        super.handleIntent(bundle)
        extractedData = bundle.getSerializable("EKYC_USER_INFO") as EkycExtractionResultData
        view?.showExtractedData(extractedData)
    }

    override fun submitForm(
        idNumber: String?,
        firstName: String?,
        lastName: String?,
        birthDate: String?
    ) = launch {
        view?.startLoading()

        var isValid = true
        val requiredMessage = "this field is required!".capitalizeWords()

        if (idNumber.isNullOrEmpty()) {
            view?.showIdNumberError(requiredMessage)
            isValid = false
        }
        if (firstName.isNullOrEmpty()) {
            view?.showFirstNameError(requiredMessage)
            isValid = false
        }
        if (lastName.isNullOrEmpty()) {
            view?.showLastNameError(requiredMessage)
            isValid = false
        }
        if (birthDate.isNullOrEmpty()) {
            view?.showBirthDateError(requiredMessage)
            isValid = false
        }

        // Loading stops here because the early return skips the shared stopLoading call further
        // down.
        if (!isValid) {
            view?.stopLoading()
            return@launch
        }

        extractedData.idNumber = idNumber
        extractedData.firstName = firstName
        extractedData.lastName = lastName
        extractedData.birthDate = birthDate

        val result = safeCall { ApiClient.createApiService().submitUserInfo(extractedData) }

        if (result is ApiResult.Success) {
            result.data?.let {
                // Copies these values onto the response so the next screen receives them together
                // with the submitted fields.
                it.userKey = extractedData.userKey
                it.documentBackUrl = extractedData.documentBackUrl
                it.documentFrontUrl = extractedData.documentFrontUrl

                // The FULL setting leads to navigateToFullFlow, and any other value takes
                // navigateToNextStep.
                if (EkycConfigStore.getConfig().flowSteps.equals(M1Config.FULL)) {
                    view?.navigateToFullFlow(it)
                } else {
                    view?.navigateToNextStep(it)
                }
            }
        }
        // Loading ends before any error message is shown.
        view?.stopLoading()

        if (result is ApiResult.Error.NoInternetError) {
            result.message?.let { view?.showMessage("Network connection problem.") }
        }

        if (result is ApiResult.Error.GenericError) {
            result.message?.let { view?.showMessage(it) }
        }
    }

}
