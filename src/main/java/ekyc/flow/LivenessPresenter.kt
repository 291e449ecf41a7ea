/*
 * Runs an eKYC liveness step. A bundle seeds the shared config store and any earlier extraction
 * result, then coroutines call the API through safeCall and report to the view. startSession
 * creates a live video check, uploads the live photo for the returned applicant and adds the
 * resulting URL to the extraction result before handing it to the view. startSessionForPackage
 * fills a missing application id, fetches a token and on success chains fetchSdkToken, which
 * passes the applicant token to the view. Loading starts before the first call and stops on
 * success or on an error that carries a message.
 */
package ekyc.flow

import android.os.Bundle
import app.network2.ApiClient
import ekyc.config.EkycConfigStore
import kotlinx.coroutines.launch
import my.com.m1.ekyc.base.ui.BasePresenter
import my.com.m1.ekyc.data.models.M1Config
import my.com.m1.ekyc.data.network.response.EkycExtractionResultData
import app.network.ApiResult

class LivenessPresenter(view: ExtractionCallbacks) : BasePresenter<ExtractionCallbacks>(view), SessionJobs {

    /**
     * Set only when the bundle carries EKYC_USER_INFO, so startSession checks isInitialized before
     * use.
     */
    private lateinit var extractedData: EkycExtractionResultData

    override fun handleIntent(bundle: Bundle) {
        super.handleIntent(bundle)

        // The value is read twice; a value of another type makes the cast throw.
        if (bundle.getSerializable("CONFIG") != null) {

            EkycConfigStore
                .setConfig(bundle.getSerializable("CONFIG") as M1Config)

        }
        if (bundle.getSerializable("EKYC_USER_INFO") != null) {


            extractedData = bundle.getSerializable("EKYC_USER_INFO") as EkycExtractionResultData
        }


    }

    override fun startSession() = launch {

        // create the liveness check for the configured user key

        val resultJobLiveliness = safeCall {
            view?.startLoading()

            // A missing userKey is sent as an empty string.
            ApiClient.createApiService().createLiveVideoCheck(EkycConfigStore.getConfig().userKey ?: "")

        }

        if (resultJobLiveliness is ApiResult.Success) {

            val liveResponce = resultJobLiveliness.data

            // With no result from the bundle, an empty one is created so the URL can still be
            // added.
            if (!::extractedData.isInitialized) {
                extractedData = EkycExtractionResultData()
            }


            val resultJobUpload = safeCall {

                ApiClient.createApiService().uploadLivePhotoToDms(liveResponce?.applicantId ?: "")
            }


            if (resultJobUpload is ApiResult.Success) {
                val responce = resultJobUpload.data

                // A null magicUrl is stored as an empty string.
                extractedData.livnessUrl.add(responce?.magicUrl ?: "")

                view?.onExtractionResult(extractedData)
                view?.stopLoading()
            }

            // Upload errors add an empty entry, so the view still receives the result with one new
            // livnessUrl entry for this session.
            if (resultJobUpload is ApiResult.Error.NoInternetError && resultJobUpload.message != null) {
                extractedData.livnessUrl.add("")
                view?.onExtractionResult(extractedData)
                view?.stopLoading()
            }
            if (resultJobUpload is ApiResult.Error.GenericError && resultJobUpload.message != null) {
                extractedData.livnessUrl.add("")
                view?.onExtractionResult(extractedData)
                view?.stopLoading()
            }

        }

        // A failed liveness check skips the upload, so the view gets only a message and no result.
        if (resultJobLiveliness is ApiResult.Error.NoInternetError && resultJobLiveliness.message != null) {
            view?.showMessage("Network connection problem.")
            view?.stopLoading()
        }

        if (resultJobLiveliness is ApiResult.Error.GenericError) {
            resultJobLiveliness.message?.let {
                view?.showMessage(it)
                view?.stopLoading()
            }
        }
    }

    override fun startSessionForPackage(packageName: String) = launch {


        // without a configured application id the package name is used

        if (EkycConfigStore.getConfig().applicationId.isEmpty()) {
            // This changes the shared config, so later reads of applicationId see the package
            // name.
            EkycConfigStore.getConfig().applicationId = packageName
        }


        val resultJob = safeCall {
            view?.startLoading()
            ApiClient.createApiService().getToken()
        }


        if (resultJob is ApiResult.Success) {
            val body = resultJob.data
            // Loading is not stopped here; fetchSdkToken stops it once its own call returns.
            fetchSdkToken()
        }

        if (resultJob is ApiResult.Error.NoInternetError && resultJob.message != null) {
            view?.stopLoading()
            view?.showMessage("Network connection problem.")
        }

        if (resultJob is ApiResult.Error.GenericError) {
            resultJob.message?.let {
                view?.showMessage(it)
                view?.stopLoading()
            }
        }
    }

    fun fetchSdkToken() = launch {
        val resultJob = safeCall {
            ApiClient.createApiService().getApplicantToken()
        }
        if (resultJob is ApiResult.Success) {
            val data = resultJob.data
            // A null token reaches the view as the text "null", since toString is called on the
            // nullable value.
            view?.onSdkToken(data?.token.toString())
            view?.stopLoading()
        }

        if (resultJob is ApiResult.Error.NoInternetError && resultJob.message != null) {
            view?.showMessage("Network connection problem.")
            view?.stopLoading()
        }
        if (resultJob is ApiResult.Error.GenericError) {

            resultJob.message?.let {
                view?.showMessage(it)
                view?.stopLoading()
            }


        }
    }

}
