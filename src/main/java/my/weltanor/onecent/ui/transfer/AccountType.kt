/*
 * Account kinds, each paired with an icon and labels in AccountViewValues.
 */
package my.weltanor.onecent.ui.transfer

enum class AccountType{
    EWALLET,P_ACCOUNT, R_ACCOUNT, V_ACCOUNT
}
