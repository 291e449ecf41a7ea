/*
 * Models a call's outcome: Success carries the data, and Error subtypes, typed as Nothing, fit any
 * ApiResult<T> through out-variance.
 */
package app.network

sealed class ApiResult<out T> {
    data class Success<out T>(val data: T) : ApiResult<T>()
    sealed class Error(val message: String?) : ApiResult<Nothing>() {
        class NoInternetError(msg: String?) : Error(msg)
        class GenericError(msg: String?) : Error(msg)
        class UnauthorizedError(msg: String?) : Error(msg)
    }
}
