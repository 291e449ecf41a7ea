/*
 * Request fields for a balance query, as four required non-null strings.
 */
package my.weltanor.onecent.utils.entities

data class MiPayGetBalanceModel(
        val UserName: String,
        val DeviceInfo: String,
        val SessionID: String,
        val CheckDigit: String
)
