/*
 * Three nullable fields, amount, destination and note, making up a money request.
 */
package my.weltanor.onecent.utils.entities

data class RequestMoneyReqModel(
    val amount: String?,
    val destination: String?,
    val note: String?
)
