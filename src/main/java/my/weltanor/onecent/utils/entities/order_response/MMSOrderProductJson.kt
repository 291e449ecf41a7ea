/*
 * Describes one product line of an order: the product and order it belongs to, unit price,
 * quantity and line total.
 */
package my.weltanor.onecent.utils.entities.order_response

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
    val ProductPrice: Double,
    val Quantity: Int,
    val TotalAmount: Double
)
