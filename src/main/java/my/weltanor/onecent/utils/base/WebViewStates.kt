/*
 * Callbacks that report when loading starts, fails with a message, or finishes.
 */
package my.weltanor.onecent.utils.base

interface WebViewStates {
    fun onLoadingStart()
    fun onLoadingError(msg: String)
    fun onLoadingFinish()
}
