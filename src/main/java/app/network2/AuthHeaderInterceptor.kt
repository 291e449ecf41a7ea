/*
 * Adds project, package and user identity headers to each outgoing request when an SDK key is
 * configured, plus a bearer token when one is set. The config store is read again for every
 * request.
 */
package app.network2

import ekyc.config.EkycConfigStore
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class AuthHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request();
        // Without an SDK key the request goes out unchanged
        val projectKey = EkycConfigStore.getConfig().sdkKey
        projectKey?: return chain.proceed(request)


        request = request.newBuilder().header("Accept", "application/json")
            .header("projectKey", projectKey)
            .header("projectModel", EkycConfigStore.getConfig().applicationId)
            .header("packageName", EkycConfigStore.getConfig().applicationId)
            .run {
                // header() replaces any earlier value. With a null or empty token, any
                // Authorization header the caller set is removed, so no blank bearer is sent. A
                // missing user key goes out as an empty string.
                if(EkycConfigStore.getConfig().sdkToken.isNullOrEmpty()){
                    header("userKey", EkycConfigStore.getConfig().userKey ?: "")
                        .removeHeader("Authorization")
                }else{
                    header("userKey",EkycConfigStore.getConfig()?.userKey?:"")
                        .header("Authorization", "Bearer ${EkycConfigStore.getConfig().sdkToken}")
                }
            }.build()
        return chain.proceed(request)
    }
}
