/*
 * Holds one debit transaction request in which every field is a string, including the amount,
 * date-time and PIN.
 */
package my.weltanor.onecent.utils.entities

/**
 * Generated equality and copy cover all eighteen fields.
 */
data class DebitReqModel(
    val AppID: String,
    val AppType: String,
    val CheckDigit: String,
    val DeviceInfo: String,
    val Hash: String,
    val OpName: String,
    val OrgID: String,
    val SessionID: String,
    val UserName: String,
    val Channel: String,
    val Payee: String,
    val TxnAmt: String,
    val TxnDesc: String,
    val TxnPin: String,
    val TxnDateTime: String,
    val RefID: String,
    val SubOp: String,
    val WalletID: String
)
