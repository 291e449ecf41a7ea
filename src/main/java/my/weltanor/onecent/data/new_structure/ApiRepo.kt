/*
 * Builds the RestAPI service for the wallet base URL from one shared OkHttp builder, which the
 * init block sets up with default timeouts and non-debug logging before any invoke() call uses it.
 */
package my.weltanor.onecent.data.new_structure

import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.network.RestAPI
import okhttp3.OkHttpClient
import retrofit2.converter.gson.GsonConverterFactory

object ApiRepo {
    private val httpClient: OkHttpClient.Builder = OkHttpClient.Builder()
    private val networkClient: NetworkClient = NetworkClient()

    init {
        networkClient.addTimeoutDefault(httpClient)
        networkClient.addLoggable(httpClient, false)
    }

    /**
     * Each call builds a new OkHttp client and Retrofit instance from the shared builder, so every
     * ApiRepo() returns a new RestAPI proxy.
     */
    operator fun invoke(): RestAPI =
        networkClient
            .getRetrofit(httpClient, Gen.WALLET_BASE_URL)
            .addConverterFactory(GsonConverterFactory.create(GsonUtils.getGson()))
            .build()
            .create(RestAPI::class.java)
}
