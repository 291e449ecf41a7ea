/*
 * Callbacks the view model uses to report request results to the screen.
 */
package my.weltanor.onecent.ui.bills.pay

public interface BillPaymentNavigator
{
    fun onBillPaid()
    fun onFavoritesAdded()
    fun onError(msg:String?)
    fun onAccountNumberEmpty()
}
