/*
 * Carries an order request: nullable delivery location, description, merchant id, and a
 * reassignable product list.
 */
package my.weltanor.onecent.utils.bazar

data class BazaarAddOrderEntity(
    val deliveryAddress: String?,
    val deliveryLat: Double?,
    val deliveryLng: Double?,
    val description: String?,
    val merchantID: Int?,
    var products: List<BazaarAddOrderProductEntity>?
)
