package my.com.m1.ekyc.base.ui

/**
 * Callback to inform Activity
 *
 */
interface BaseView {
    /**
     * Callback to inform Activity when dealing with error
     *
     * @param error - error to show
     */
    fun showMessage(error: String?)

    /**
     * Call when starting call api
     */
    fun startLoading()

    /**
     * Call when finishes the api call
     */
    fun stopLoading()

    /**
     * check self permission for Activity
     *
     * @param requestCode - request code
     * @param permissions - list of permissions to be granted
     */
    fun checkPermission(requestCode: Int, vararg permissions: String)
}
