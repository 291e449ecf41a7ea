/*
 * These are callbacks through which the OTP screen receives the results of the mobile lookup, OTP
 * sending and checking, and pin handling.
 */
package my.weltanor.onecent.ui.otp

interface OTPNavigator {
    fun onOtpSent(sent: Boolean)
    fun onOtpValidate(isValid: Boolean)
    fun onUserNotFound()
    fun onPinIncorrect()
    fun onPinCorrect()
    fun onSendOTPError(msg: String)
    fun onUserMobile(mobile: String)
    fun onUserMobileNotFound()
    fun onNeedsPin()
    fun onNotNeedsPin()
    fun onPinCanceled()
}
