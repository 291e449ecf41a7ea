/*
 * Builds two Retrofit clients for the wallet API, each made lazily on first use and then reused.
 * One is plain; the other adds an interceptor that sets a Bearer header from the current user's
 * access token. Both share the same timeouts, logging, Gson converter and RxJava 2 call adapter.
 * The base URL is read from Gen.WALLET_BASE_URL when each client is first built.
 */
package my.weltanor.onecent.utils.network

import my.weltanor.onecent.data.new_structure.GsonUtils
import my.weltanor.onecent.data.new_structure.NetworkClient
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.users.UserProvider
import okhttp3.OkHttpClient
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** Retrofit clients of the wallet API on the stored server URL; the authenticated one sends the user's access token. */
object RestClient {
    private val networkClient = NetworkClient()

    private val noAuth: RestAPI by lazy { create(OkHttpClient.Builder()) }

    private val auth: RestAPI by lazy {
        create(OkHttpClient.Builder().also {
            // The token is read on every request, so a newly signed-in user's token is used
            // without rebuilding the client. With no user, the header carries "Bearer null".
            networkClient.addHeader(it) { chain ->
                chain.proceed(chain.request().newBuilder()
                    .header("Authorization", "Bearer ${UserProvider.user?.accessToken}").build())
            }
        })
    }

    private fun create(httpClient: OkHttpClient.Builder): RestAPI {
        networkClient.addTimeoutDefault(httpClient)
        networkClient.addLoggable(httpClient, false)
        return networkClient.getRetrofit(httpClient, Gen.WALLET_BASE_URL)
            .addConverterFactory(GsonConverterFactory.create(GsonUtils.getGson()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(RestAPI::class.java)
    }

    fun getAuthenticatedRestClient(): RestAPI = auth

    fun getNoAuthenticatedRestClient(): RestAPI = noAuth

    val authenticatedRestClient: RestAPI @JvmName("authRest") get() = auth

    val noAuthenticatedRestClient: RestAPI @JvmName("noAuthRest") get() = noAuth
}
