/*
 * Carries one money transfer request; amount is a String and destination defaults to null.
 */
package my.weltanor.onecent.utils.base

data class TransferMoneyRequestModel(
    val amount: String,
    val destination: String? = null,
    val initType: String,
    val txnType: String,
    val sourceDeviceID: String,
    val requestId: String?,
    val notes: String?
)
