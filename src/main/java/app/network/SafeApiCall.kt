/*
 * Runs a Retrofit call and turns both responses and thrown exceptions into an ApiResult.
 * Subclasses wrap each request in safeCall, which also stores any "token" response header in the
 * shared config on success.
 */
package app.network

import app.network.GsonHelper.fromJson
import ekyc.config.EkycConfigStore
import java.net.HttpURLConnection
import java.net.UnknownHostException
import retrofit2.HttpException
import retrofit2.Response

abstract class SafeApiCall {
    private fun <T> errorResult(message: String) : ApiResult<T> {
        return ApiResult.Error.GenericError(msg = "Network call has failed for a following reason: $message")
    }

    protected suspend fun <T> safeCall(call: suspend () -> Response<T>) : ApiResult<T> {
        try {
            val response = call()
            if (response.isSuccessful) {
                val responseBody = response.body()
                val token = response.headers()["token"]
                // A successful response that carries a token header replaces the SDK token before
                // the data is returned.
                if (token != null) {
                    EkycConfigStore.getConfig().sdkToken = token
                }
                return ApiResult.Success(data = responseBody as T)
            } else {
                if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    return ApiResult.Error.UnauthorizedError(response.raw().message)
                }
                // Other failures parse the error body as EkycErrorDto. A missing body gives a null
                // message, and malformed JSON throws into the catch below.
                val error = response.errorBody()?.charStream()?.fromJson(EkycErrorDto::class.java)
                return ApiResult.Error.GenericError(error?.getErrorMessage())
            }
        } catch (e: Exception) {
            when (e) {
                is UnknownHostException -> {
                    return ApiResult.Error.NoInternetError(e.message)
                }
                is HttpException -> {
                    if (e.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        return ApiResult.Error.UnauthorizedError(e.message)
                    }
                }
            }
            // Reached for any other exception, including HttpException codes other than 401.
            return errorResult(e.message?: e.toString())
        }
    }
}
