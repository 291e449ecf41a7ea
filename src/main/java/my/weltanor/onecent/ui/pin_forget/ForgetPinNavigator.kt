/*
 * Callbacks through which ForgetPinViewModel moves the reset dialog between its steps.
 */
package my.weltanor.onecent.ui.pin_forget

interface ForgetPinNavigator {
    fun onOtpSent()
    fun onOtpWrong()
    fun onError(msg: String?)
    fun onOtpVerified()
    fun onPinUpdated()
}
