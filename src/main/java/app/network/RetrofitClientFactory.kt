/*
 * Configures an OkHttp client builder step by step and wraps it in a Retrofit builder. Timeouts
 * and interceptors must go on the same builder before createRetrofitBuilder is called, because the
 * client is built at that moment and later changes do not reach it.
 */
package app.network

import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit

class RetrofitClientFactory {

    @Synchronized
    fun createRetrofitBuilder(httpClient: OkHttpClient.Builder, basUrl: String): Retrofit.Builder {
        return Retrofit.Builder()
            .baseUrl(basUrl)
            .client(httpClient.build())
    }

    fun applyTimeouts(httpClient: OkHttpClient.Builder) {
        httpClient.connectTimeout(60, TimeUnit.SECONDS)
        httpClient.readTimeout(60, TimeUnit.SECONDS)
        httpClient.writeTimeout(60, TimeUnit.SECONDS)
    }

    fun addHeaderInterceptor(httpClient: OkHttpClient.Builder, headerInterceptor: Interceptor) {
        httpClient.addInterceptor(headerInterceptor)
    }

    /**
     * When this is added after the header interceptor, it logs requests as that interceptor has
     * already changed them. Bodies are never logged: only headers in debug, and nothing otherwise.
     */
    fun addLoggingInterceptor(httpClient: OkHttpClient.Builder, isDebug: Boolean) {
        val logging = HttpLoggingInterceptor()
        val level: HttpLoggingInterceptor.Level = if (isDebug)
            HttpLoggingInterceptor.Level.HEADERS
        else
            HttpLoggingInterceptor.Level.NONE
        logging.level = level
        httpClient.addInterceptor(logging)
    }

    companion object

}
