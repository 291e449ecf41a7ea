/*
 * Callbacks that DispatcherViewModel uses to send its screen to sign-in or to the dashboard.
 */
package my.weltanor.onecent.ui.dispatcher

interface DispatcherNavigator {

    fun goToSignIn()
    fun goToDashboard()
}
