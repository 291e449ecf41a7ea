/*
 * Supplies the capture SDK with a replacement token when its token expires. The token is fetched
 * from the applicant token endpoint only when an application id is configured.
 */
package ekyc.flow

import android.util.Log
import app.network.ApiResult
import app.network.SafeApiCall
import app.network2.ApiClient
import com.ixsafen.android.sdk.capture.token.TokenExpirationHandler
import ekyc.config.EkycConfigStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class SdkTokenRefresher : SafeApiCall(), TokenExpirationHandler {
    // Requests a fresh Ixsafen SDK token and hands it back to the SDK
    override fun refreshToken(injectNewToken: (String?) -> Unit) {
        // Runs in a new main-dispatcher scope tied to no lifecycle, so refreshToken returns at
        // once and the token is delivered later.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                // With an empty application id nothing is fetched and injectNewToken is never
                // called.
                if (EkycConfigStore.getConfig().applicationId.isNotEmpty()) {
                    val result = safeCall {
                        ApiClient.createApiService().getApplicantToken()
                    }
                    // Only Success calls injectNewToken, passing null when the body has no token;
                    // other results just log or do nothing.
                    when (result) {
                        is ApiResult.Success -> injectNewToken(result.data?.token)
                        is ApiResult.Error.NoInternetError -> result.message?.let { Log.e("ds error", it) }
                        is ApiResult.Error.GenericError -> result.message?.let { Log.e("ds error", it) }
                        else -> {}
                    }
                }
            } catch (e: Exception) {
                Log.e("ds error", e.message!!)
            }
        }
    }
}
