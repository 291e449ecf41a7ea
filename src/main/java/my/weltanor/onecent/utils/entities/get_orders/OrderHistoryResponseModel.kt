/*
 * Immutable record for one order in an order history, with its delivery method and status each
 * given as text and as a numeric enum id, plus its product lines.
 */
package my.weltanor.onecent.utils.entities.get_orders

/**
 * The generated equals compares every field, including MMS_OrderProductJsonList element by
 * element, so two orders differing in any product line are unequal.
 */
data class OrderHistoryResponseModel(
    val CreateById: String,
    val CreateDate: String,
    val DeliveryMethod: String,
    val DeliveryMethodEnumId: Int,
    val Description: String,
    val Id: String,
    val IsAlreadyAdded: Boolean,
    val IsDeleted: Boolean,
    val IsSelected: Boolean,
    val LastChanged: String,
    val LastChangedById: String,
    val MMS_OrderProductJsonList: List<MMSOrderProductJson>,
    val MerchantId: String,
    val OrderDatetime: String,
    val Status: String,
    val StatusEnumId: Int,
    val TotalAmount: Double
)
