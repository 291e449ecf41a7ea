/*
 * Read-only money request record with non-null fields, where requestedDateTime is held as a Long.
 */
package my.weltanor.onecent.utils.entities

data class RequestMoneyResModel(
    val amount: String,
    val destanation: String,
    val id: Int,
    val note: String,
    val requestedDateTime: Long,
    val source: String,
    val status: String
)
