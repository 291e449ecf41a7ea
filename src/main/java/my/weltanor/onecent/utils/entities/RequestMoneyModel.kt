/*
 * Read-only record of one money request, where every field is nullable, so any of them may be
 * absent.
 */
package my.weltanor.onecent.utils.entities

data class RequestMoneyModel(
    val id: Int?,
    val amount: String?,
    val requestedDateTime: Long?,
    val note: String?,
    val destination: String?,
    val source: String?,
    val destinationWalletName: String?,
    val status: String?
)
