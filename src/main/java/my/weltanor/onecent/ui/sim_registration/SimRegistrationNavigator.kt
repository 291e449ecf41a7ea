/*
 * Declares the success and error callbacks for the SIM registration view model's navigator.
 */
package my.weltanor.onecent.ui.sim_registration

interface SimRegistrationNavigator {
    fun onSuccess()

    fun onError(msg: String?)
}
