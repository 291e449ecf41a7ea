/*
 * Holds a receipt's display values as nullable strings, covering date and time, amount, sender and
 * receiver details, wallets, and transaction data.
 */
package my.weltanor.onecent.utils.entities

/**
 * No field has a default, so every constructor call must pass all twenty-one values, even if they
 * are null.
 */
data class ReceiptViewEntity(
    val date: String?,
    val time: String?,
    val miniDateTime: String?,
    val description: String?,
    val amount: String?,
    val senderTitle: String?,
    val senderFirstWord: String?,
    val receiverFirstWord: String?,
    val senderImageUrl: String?,
    val destinationWalletName: String?,
    val destinationName: String?,
    val originWalletName: String?,
    val destinationUser: String?,
    val receiverTitle: String?,
    val receiverImageUrl: String?,
    val transactionID: String?,
    val mobileNumber: String?,
    val cashback: String?,
    val transactionType: String?,
    val miniWalletName: String?,
    val miniNameFamily: String?
)
