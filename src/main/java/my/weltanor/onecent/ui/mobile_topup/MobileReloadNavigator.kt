/*
 * Callbacks the view model uses to report request outcomes.
 */
package my.weltanor.onecent.ui.mobile_topup

interface MobileReloadNavigator {
    fun onError(msg: String?)
    fun onSuccess()
}
