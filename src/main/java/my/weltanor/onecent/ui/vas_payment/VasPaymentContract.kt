/*
 * Declares error and success callbacks carrying a message or tracking ID.
 */
package my.weltanor.onecent.ui.vas_payment

interface VasPaymentContract {
    fun onError(error:String)
    fun onSuccess(trackingID:String)
}
