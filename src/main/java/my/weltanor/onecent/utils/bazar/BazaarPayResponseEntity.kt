/*
 * Holds one payment transaction's details as immutable values. Every field is a String except
 * transactionDate, an Int, and the data class supplies equality and copy.
 */
package my.weltanor.onecent.utils.bazar

data class BazaarPayResponseEntity (
    val cashback: String,
    val description: String,
    val destinationName: String,
    val destinationUser: String,
    val destinationWalletName: String,
    val notes: String,
    val originName: String,
    val originWalletName: String,
    val sourceUser: String,
    val trackingNumber: String,
    val transactionAmount: String,
    val transactionDate: Int,
    val transactionId: String,
    val transactionType: String
)
