/*
 * Holds one shared UiAccountView per AccountType, each with an icon, a title and a short label. A
 * final flag is true only for the wallet.
 */
package my.weltanor.onecent.ui.transfer

import my.weltanor.onecent.R

class AccountViewValues {

    companion object {
        val walletView = UiAccountView(AccountType.EWALLET, R.drawable.ic_wallet_icon, "E-Wallet", "Wallet", true)
        val rAccountView = UiAccountView(AccountType.R_ACCOUNT, R.drawable.ic_r_icon, "R-Account", "Account", false)
        val pAccountView = UiAccountView(AccountType.P_ACCOUNT, R.drawable.ic_p_icon, "P-Account", "Account", false)
        val vAccountView = UiAccountView(AccountType.V_ACCOUNT, R.drawable.ic_v_icon, "V-Account", "Account", false)

        /**
         * The list order is wallet, R, P, V, which differs from the enum's declaration order.
         */
        val accountViewList = listOf(walletView, rAccountView, pAccountView, vAccountView)
    }
}
