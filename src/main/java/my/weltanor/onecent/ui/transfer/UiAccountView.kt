/*
 * Carries what one account entry displays: type, icon, title text and optional subtitle.
 */
package my.weltanor.onecent.ui.transfer

data class UiAccountView(
    val accountType: AccountType,
    val icon: Int,
    val titleText: String,
    val iconSubtitle: String,
    val showSubtitle: Boolean
)
