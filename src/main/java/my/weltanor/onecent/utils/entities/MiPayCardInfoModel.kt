/*
 * Holds one card's wallet org, card number, status and balance, all as strings.
 */
package my.weltanor.onecent.utils.entities

data class MiPayCardInfoModel(
    val WalletOrgID: String,
    val CardPan: String,
    val CardStatus: String,
    val CardAvailBal: String
)
