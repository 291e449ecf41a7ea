/*
 * Kinds of top-up; the constant name is sent as depositType.
 */
package my.weltanor.onecent.ui.wallets

enum class TopupDepositType {
    DEPOSIT,
    DEPOSIT_RACCOUNT,
    DEPOSIT_PACCOUNT
}
