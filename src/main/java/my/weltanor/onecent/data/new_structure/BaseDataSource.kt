/*
 * Runs a suspending Retrofit call and maps its outcome to a Resource. Successful responses become
 * Success and 401 responses become UnAuthorized. Other HTTP errors become Generic, with text
 * parsed from the error body, and thrown exceptions are mapped by their type.
 */
package my.weltanor.onecent.data.new_structure

import androidx.lifecycle.ViewModel
import java.net.UnknownHostException
import retrofit2.HttpException
import retrofit2.Response

abstract class BaseDataSource : ViewModel() {
    @Suppress("UNCHECKED_CAST")
    suspend fun <T : Any> getResult(call: suspend () -> Response<T>): Resource<T> {
        try {
            val response = call()
            if (response.isSuccessful) {
                // response.body() is nullable, and the unchecked cast lets Success carry it as
                // Resource<T> either way.
                return Resource.Success(response.body()) as Resource<T>
            } else {
                if (response.code() == 401)
                    return Resource.Failure.UnAuthorized(response.raw().message)
                else {
                    var text: String? = null
                    // If the error body is absent or Gson yields null, text stays null and Generic
                    // gets a null message.
                    response.errorBody()?.charStream()?.let { reader ->
                        GsonUtils.toObjectByGson(reader, ErrorDto::class.java)?.let { err ->
                            text = err.text
                        }
                    }
                    return Resource.Failure.Generic(text)
                }
            }
        } catch (e: Exception) {
            return when {
                e is UnknownHostException -> Resource.Failure.NetworkException(e.message)
                // A 401 thrown as HttpException is handled like a 401 response. Any other
                // exception goes to error(), which prefixes its message.
                e is HttpException && e.code() == 401 -> Resource.Failure.UnAuthorized(e.message)
                else -> error(e.message ?: e.toString())
            }
        }
    }

    private fun <T : Any> error(message: String): Resource<T> {
        return Resource.Failure.Generic("Network call has failed for a following reason: $message")
    }

}
