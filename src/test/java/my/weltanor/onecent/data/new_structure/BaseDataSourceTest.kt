/*
 * Checks how BaseDataSource.getResult turns RestAPI calls against a local stub server into
 * Resource values. Each test builds a Retrofit client through api(), runs one call inside
 * getResult under runBlocking, and casts the result to the Resource case it expects, so a wrong
 * case fails with a ClassCastException rather than an assertion. The success test chains two
 * calls: the access token returned by a login feeds the Authorization header of the user-info
 * call.
 */
package my.weltanor.onecent.data.new_structure

import kotlinx.coroutines.runBlocking
import my.weltanor.onecent.utils.entities.LoginEntity
import my.weltanor.onecent.utils.entities.TokenModel
import my.weltanor.onecent.utils.network.RestAPI
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.converter.gson.GsonConverterFactory
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BaseDataSourceTest {
    private val server = StubServer().start()
    /**
     * An empty anonymous subclass is enough to reach getResult and adds no behaviour of its own.
     */
    private val source = object : BaseDataSource() {}

    @After
    fun stop() = server.stop()

    /**
     * With a token, an interceptor rewrites every request to carry it as a Bearer Authorization
     * header; without one, requests go out bare, which the unauthorized test relies on.
     */
    private fun api(url: String = server.walletUrl, token: String? = null): RestAPI {
        val builder = OkHttpClient.Builder()
        token?.let { t -> NetworkClient().addHeader(builder) { it.proceed(it.request().newBuilder().header("Authorization", "Bearer $t").build()) } }
        return NetworkClient().getRetrofit(builder, url)
            .addConverterFactory(GsonConverterFactory.create(GsonUtils.getGson())).build().create(RestAPI::class.java)
    }

    private fun login(password: String) = runBlocking { source.getResult { api().newLogin(LoginEntity("alice", password, "CLIENT_APP")) } }

    @Test
    fun rightPasswordGivesTokensThatOpenTheUserState() {
        val token = ((login("secret1") as Resource.Success).data as TokenModel).accessToken
        val state = runBlocking { source.getResult { api(token = token).getUserInfo("35000") } }
        assertEquals("alice01", (state as Resource.Success).data.wallet_name)
    }

    @Test
    fun wrongPasswordGivesTheServersErrorText() {
        val failure = login("wrong") as Resource.Failure.Generic
        assertTrue(failure.error!!.contains("Invalid user credentials"))
    }

    @Test
    fun missingTokenIsUnauthorized() {
        val state = runBlocking { source.getResult { api().getUserInfo("35000") } }
        assertTrue(state is Resource.Failure.UnAuthorized)
    }

    @Test
    fun unknownHostIsANetworkErrorAndRefusedConnectionAGenericOne() {
        // An unresolvable host must map to NetworkException, while a refused connection on port 1
        // of the loopback address falls through to Generic with its own message prefix.
        val unknown = runBlocking { source.getResult { api("http://no-such-host.invalid/").getUserInfo("35000") } }
        assertTrue(unknown is Resource.Failure.NetworkException)
        val refused = runBlocking { source.getResult { api("http://127.0.0.1:1/").getUserInfo("35000") } }
        assertTrue((refused as Resource.Failure.Generic).error!!.startsWith("Network call has failed"))
    }
}
