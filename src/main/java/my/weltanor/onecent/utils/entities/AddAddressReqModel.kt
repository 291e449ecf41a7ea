/*
 * Address data in which every field is nullable and defaults to null, so callers set only the
 * fields they have.
 */
package my.weltanor.onecent.utils.entities

data class AddAddressReqModel(
    val address: String? = null,
    val createdAt: String? = null,
    val lat: Double? = null,
    val lng: Double? = null,
    val title: String? = null,
    val updatedAt: String? = null,
    val walletUserId: Int? = null
)
