/*
 * Applies shared settings to an OkHttp builder and wraps it in a Retrofit builder. Callers first
 * change the builder with addTimeoutDefault, addHeader or addLoggable, and then call getRetrofit.
 * The client is built at that point, so later changes to the builder do not reach it.
 */
package my.weltanor.onecent.data.new_structure

import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit

class NetworkClient {
    /**
     * Synchronized on this NetworkClient, so concurrent callers of the same instance build their
     * clients one at a time. The caller still has to add a converter and call build.
     */
    @Synchronized
    fun getRetrofit(
        httpClient: OkHttpClient.Builder,
        basUrl: String
    ): Retrofit.Builder {
        return Retrofit
            .Builder()
            .baseUrl(basUrl)
            .client(httpClient.build())
    }

    fun addTimeoutDefault(httpClient: OkHttpClient.Builder) {
        httpClient.connectTimeout(connectTimeout.toLong(), TimeUnit.SECONDS)
        httpClient.readTimeout(readTimeout.toLong(), TimeUnit.SECONDS)
        httpClient.writeTimeout(writeTimeout.toLong(), TimeUnit.SECONDS)
    }

    fun addHeader(httpClient: OkHttpClient.Builder, headerInterceptor: Interceptor) {
        httpClient.addInterceptor(headerInterceptor)
    }

    /**
     * Adds two interceptors, one logging headers and one logging bodies. With isDebug false, both
     * are set to level NONE and log nothing.
     */
    fun addLoggable(httpClient: OkHttpClient.Builder, isDebug: Boolean) {
        val loggingMethod = HttpLoggingInterceptor()
        loggingMethod.level =
            if (isDebug) HttpLoggingInterceptor.Level.HEADERS else HttpLoggingInterceptor.Level.NONE
        httpClient.addInterceptor(loggingMethod)

        val loggingBody = HttpLoggingInterceptor()
        loggingBody.level =
            if (isDebug) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        httpClient.addInterceptor(loggingBody)
    }

    companion object {
        /**
         * All three values are seconds, because addTimeoutDefault applies them with
         * TimeUnit.SECONDS.
         */
        private const val connectTimeout = 60
        private const val readTimeout = 60
        private const val writeTimeout = 60
    }
}
