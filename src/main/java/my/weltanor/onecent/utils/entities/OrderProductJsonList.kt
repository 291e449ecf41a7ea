/*
 * One product line of an order: a product id and its quantity.
 */
package my.weltanor.onecent.utils.entities

data class OrderProductJsonList(
    val ProductId: String?,
    val Quantity: Int?
)
