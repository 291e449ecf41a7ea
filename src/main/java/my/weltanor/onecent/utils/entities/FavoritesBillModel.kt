/*
 * Groups a saved bill's account number, product codes and provider, all nullable.
 */
package my.weltanor.onecent.utils.entities

data class FavoritesBillModel(
    val accountNumber: String?,
    val productCode: String?,
    val productsubCode: String?,
    val provider: String?
)
