/*
 * Models a call's outcome as success with data, loading, or one of three failure kinds that carry
 * an optional message. The extension functions let callers chain handlers, and each handler runs
 * only for its own case.
 */
package my.weltanor.onecent.data.new_structure

sealed class Resource<out R> {

    data class Success<out T>(val data: T) : Resource<T>()
    data class Loading<out R>(val msg: String? = null) : Resource<R>()
    /**
     * Failure extends Resource<Nothing>, so any failure fits a Resource of any type.
     */
    sealed class Failure(val error: String?) : Resource<Nothing>() {
        class Generic(e: String?) : Failure(e)
        class NetworkException(e: String?) : Failure(e)
        class UnAuthorized(e: String?) : Failure(e)
    }
}

fun <T> Resource<T>.onSuccess(body: (data: T) -> Unit): Resource<T> {
    if (this is Resource.Success<T>) {
        body(this.data)
    }
    return this
}

fun <T> Resource<T>.onNetworkError(body: (err: String) -> Unit): Resource<T> {
    if (this is Resource.Failure.NetworkException) {
        // Handlers receive only non-null messages, so a failure with a null error runs no handler.
        this.error?.let { body(it) }
    }
    return this
}

fun <T> Resource<T>.unAuthorized(body: (err: String) -> Unit): Resource<T> {
    if (this is Resource.Failure.UnAuthorized) {
        this.error?.let { body(it) }
    }
    return this
}

/**
 * Returns Unit, unlike the other handlers, so it must come last in a chain.
 */
fun <T : Any> Resource<T>.onError(body: (err: String) -> Unit) {
    if (this is Resource.Failure.Generic)
        this.error?.let { body(it) }
}
