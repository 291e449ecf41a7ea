/*
 * Success and error callbacks a view model can send to its screen.
 */
package my.weltanor.onecent.ui.pay_service_charge

interface PayServiceChargeNavigator {
    fun onSuccess()
    fun onError(msg: String?)
}
