/*
 * Holds one transaction history record. Source and target sides each have a currency plus credit
 * and debit amounts stored as strings. The exchange rate is an integer, the date is a Long, and
 * transactionId is typed Any? and may be null.
 */
package my.weltanor.onecent.utils.entities

data class TransActionsHistoryModel(
    val deviceId: Int,
    val exchangeRate: Int,
    val id: Int,
    val sourceCurrency: String,
    val srcCreditAmount: String,
    val srcDebitAmount: String,
    val tarCreditAmount: String,
    val tarDebitAmount: String,
    val targetCurrency: String,
    val transactionDate: Long,
    val transactionId: Any?,
    val transactionType: String,
    val walletInfoId: Int,
    val walletUserId: Int
)
