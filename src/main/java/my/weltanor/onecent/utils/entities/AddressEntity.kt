/*
 * Address record with non-null fields and an id, plus a mutable selected flag that defaults to
 * false.
 */
package my.weltanor.onecent.utils.entities

data class AddressEntity(
    val address: String,
    val createdAt: String,
    val id: Int,
    val lat: Double,
    val lng: Double,
    val title: String,
    val updatedAt: String,
    val walletUserId: Int,
    var selected: Boolean? = false
)
