/*
 * Checks a user's eKYC status through two chained network calls and reports the outcome to a
 * callback. launchStatusCheck starts a coroutine in this singleton's scope and first fetches a
 * token. Only if that succeeds does it query either user verification or the eKYC result,
 * depending on the configured flow step. A successful body becomes KycStatusData for
 * onStatusCheck, and failures go to onError.
 */
package my.com.m1.ekyc.ui.status

import app.network2.ApiClient
import ekyc.config.EkycConfigStore
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import my.com.m1.ekyc.base.ui.M1KycStatusCallBack
import my.com.m1.ekyc.data.models.KycStatusData
import my.com.m1.ekyc.data.models.M1Config
import app.network.ApiResult
import app.network.SafeApiCall

object KycStatusChecker : SafeApiCall(), CoroutineScope {

    /**
     * One Job is shared by every check launched from this singleton, so all of them run as its
     * children.
     */
    private var job: Job = Job()

    /**
     * After each safeCall, work resumes on Dispatchers.Main, so the callback methods are invoked
     * from the main dispatcher.
     */
    override val coroutineContext: CoroutineContext = job + Dispatchers.Main

    fun launchStatusCheck(
        config: M1Config,
        callback: M1KycStatusCallBack,
        packageName: String
    ) = launch {

        // An empty application id falls back to the host package name, and that value is written
        // into the caller's config object.
        if (config.applicationId.isEmpty()) {
            config.applicationId = packageName
        }

        // The status is only queried once this first request succeeds
        val execute = safeCall {
            ApiClient.createApiService().getToken()
        }
        when (execute) {
            is ApiResult.Success -> {

                val result = execute.data

                val statusCallResult = safeCall {
                    // Only the USER_VERIFY flow calls verifyUser, and its key and application id
                    // come from EkycConfigStore rather than from config. Any other step calls
                    // getEkycResult, which sends a null userKey as an empty string.
                    if (config.flowSteps == M1Config.USER_VERIFY) {
                        ApiClient.createApiService().verifyUser(
                            UserVerifyModel(
                                config.userKey,
                                EkycConfigStore.getConfig().sdkKey,
                                EkycConfigStore.getConfig().applicationId
                            )
                        )
                    } else {
                        ApiClient.createApiService().getEkycResult(config.userKey.orEmpty())
                    }
                }

                when (statusCallResult) {
                    is ApiResult.Success -> {
                        val model = statusCallResult.data
                        // A successful response with a null body invokes no callback.
                        if (model != null) {
                            callback.onStatusCheck(
                                KycStatusData(
                                    model.validationResult,
                                    model.livenessResult
                                )
                            )
                        }

                    }
                    else -> {}
                }
                // Status-call errors are reported only when they carry a message. A no-internet
                // error maps to fixed text, and a generic error passes its own message through.
                if (statusCallResult is ApiResult.Error.NoInternetError && statusCallResult.message != null) callback.onError(
                    "Network connection problem."
                )
                if (statusCallResult is ApiResult.Error.GenericError && statusCallResult.message != null) callback.onError(
                    statusCallResult.message
                )
            }

            else -> callback.onError(
                if (execute is ApiResult.Error.NoInternetError) "Network connection problem."
                else (execute as ApiResult.Error).message
            )
        }
    }


}
