/*
 * Immutable record for one product line of an order, held in the product list of an order history
 * entry.
 */
package my.weltanor.onecent.utils.entities.get_orders

import my.weltanor.onecent.utils.entities.get_order.ProductJson

/**
 * Only ProductJson is nullable, so the embedded product record may be absent while ProductId still
 * names the product.
 */
data class MMSOrderProductJson(
    val CreateById: String,
    val CreateDate: String,
    val Id: String,
    val IsAlreadyAdded: Boolean,
    val IsDeleted: Boolean,
    val IsSelected: Boolean,
    val LastChanged: String,
    val LastChangedById: String,
    val OrderId: String,
    val ProductJson: ProductJson?,
    val ProductId: String,
    val ProductPrice: Double,
    val Quantity: Int,
    val TotalAmount: Double
)
