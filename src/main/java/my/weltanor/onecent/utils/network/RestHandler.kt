/*
 * Wraps a request outcome as a status with optional data or an error message. It can be built only
 * through the companion factories, because the constructor is private.
 */
package my.weltanor.onecent.utils.network

class RestHandler<out T> private constructor(val status: Status, val data: T?, val exception: String?) {

    enum class Status {
        SUCCESS,
        ERROR,
        LOADING
    }
    companion object {

        fun <T> success(data: T): RestHandler<T> {
            return RestHandler(Status.SUCCESS, data, null)
        }

        fun <T> error(exception: String?): RestHandler<T> {
            return RestHandler(Status.ERROR, null, exception)
        }

        /**
         * Unlike success, loading accepts null data.
         */
        fun <T> loading(data: T?): RestHandler<T> {
            return RestHandler(Status.LOADING, data, null)
        }
    }
}
