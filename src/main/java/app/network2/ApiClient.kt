/*
 * Builds Retrofit services over one shared OkHttp builder, which gets its timeouts, the auth
 * header interceptor and a logging interceptor once, when the object is first used.
 */
package app.network2

import app.network.GsonHelper
import app.network.RetrofitClientFactory
import app.network.SafeApiCall
import okhttp3.OkHttpClient
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient : SafeApiCall() {

    private val okHttpBuilder: OkHttpClient.Builder = OkHttpClient.Builder()

    private val networkClient: RetrofitClientFactory

    init {
        networkClient = RetrofitClientFactory()
        networkClient.applyTimeouts(okHttpBuilder)
        networkClient.addHeaderInterceptor(okHttpBuilder, AuthHeaderInterceptor())
        networkClient.addLoggingInterceptor(okHttpBuilder, false)
    }

    var baseUrl = "https://gateway.service.example/"

    /**
     * Builds a new Retrofit instance on each call, so a change to baseUrl affects only services
     * created after it.
     */
    fun createApiService(): ApiService {
        val retrofit = networkClient.createRetrofitBuilder(okHttpBuilder, baseUrl)
            .addConverterFactory(GsonConverterFactory.create(GsonHelper.getGson()))
            .build()

        return retrofit.create(ApiService::class.java)
    }

}
