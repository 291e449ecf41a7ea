/*
 * Callbacks through which WalletViewModel reports a top-up charge result to its screen.
 */
package my.weltanor.onecent.ui.wallets

interface AddMoneyNavigator {
    fun onSuccess(url: String?)
    fun onError(msg: String?)
}
