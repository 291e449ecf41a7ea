/*
 * Runs the status check in a coroutine. It fetches a token, and only if that succeeds, it fetches
 * the document result for the stored `userKey`, then maps the outcome onto view calls. The config
 * comes from `EkycConfigStore`, which `handleIntent` refreshes from the "CONFIG" extra. Failures
 * become `showMessage` calls. Loading turns on at the start and off at the end.
 */
package my.com.m1.ekyc.ui.status

import android.os.Bundle
import app.network.ApiResult
import app.network2.ApiClient
import ekyc.config.EkycConfigStore
import my.com.m1.ekyc.base.ui.BasePresenter
import my.com.m1.ekyc.data.models.M1Config
import my.com.m1.ekyc.data.network.response.EkycStatusResultData
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class StatusPresenterImpl(view: StatusView) : BasePresenter<StatusView>(view),
    StatusPresenter {

    override fun handleIntent(bundle: Bundle) {
        super.handleIntent(bundle)
        // A bundle whose "CONFIG" entry is missing or is not an `M1Config` makes this cast throw.
        EkycConfigStore.setConfig(bundle.getSerializable("CONFIG") as M1Config)
    }

    override fun startUserVerify(packageName: String): Job = launch {
        view?.startLoading()

        val config = EkycConfigStore.getConfig()

        // Fall back to the host app's package name when no application id is configured
        if (config.applicationId.isEmpty()) {
            config.applicationId = packageName
        }
        // Only the success of the token call matters here; its data is not read. Any other result
        // skips the document lookup.
        when (val response = safeCall { ApiClient.createApiService().getToken() }) {
            is ApiResult.Success -> {
                // The config is read again rather than reusing `config`; a null `userKey` is sent
                // as an empty string.
                val userKey = EkycConfigStore.getConfig().userKey

                when (val detailResponse =
                    safeCall { ApiClient.createApiService().getDocumentResult(userKey.orEmpty()) }) {
                    is ApiResult.Success -> {
                        (detailResponse.data as EkycStatusResultData?)?.let {
                            // `isSuccess` alone decides between the clear and the rejected path.
                            if (it.isSuccess()) {
                                view?.userClear(it.detail)
                            } else {
                                view?.userRejected(it.detail)
                            }
                        }
                    }

                    is ApiResult.Error.NoInternetError -> {
                        // The fixed text is shown only when the error carries a non-null message.
                        detailResponse.message?.let {
                            view?.showMessage("Network connection problem.")
                        }
                    }

                    is ApiResult.Error.GenericError -> {
                        detailResponse.message?.let {
                            view?.showMessage(it)
                        }
                    }
                    else -> {}
                }
            }

            is ApiResult.Error.NoInternetError -> {
                response.message?.let {
                    view?.showMessage("Network connection problem.")
                }
            }

            is ApiResult.Error.GenericError -> {
                response.message?.let {
                    view?.showMessage(it)
                }
            }
            else -> {}
        }
        // Every outcome ends loading, so the retry button comes back after a failure.
        view?.stopLoading()
    }
}
