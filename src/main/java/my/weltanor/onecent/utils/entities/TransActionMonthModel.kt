/*
 * Pairs a deposit amount and a withdraw amount, both held as strings, with an integer id.
 */
package my.weltanor.onecent.utils.entities

data class TransActionMonthModel(
    val deposit: String,
    val id: Int,
    val withdraw: String
)
