/*
 * Holds one product line of an order as immutable values, tied to an order and product by string
 * ids.
 */
package my.weltanor.onecent.utils.entities.get_order

/**
 * Price, quantity and total are stored separately; nothing here computes the total from the other
 * two.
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
    val ProductId: String,
    val ProductJson: ProductJson,
    val ProductPrice: Double,
    val Quantity: Int,
    val TotalAmount: Double
)
