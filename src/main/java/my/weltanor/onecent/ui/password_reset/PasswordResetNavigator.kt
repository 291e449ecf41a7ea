/*
 * Callbacks through which the view model reports each reset step's outcome to the screen.
 */
package my.weltanor.onecent.ui.password_reset

interface PasswordResetNavigator {
    abstract fun onOtpSent()
    abstract fun onOtpWrong()
    abstract fun onOtpVerified()
    abstract fun onPasswordUpdated()
    abstract fun onError(msg: String?)
}
