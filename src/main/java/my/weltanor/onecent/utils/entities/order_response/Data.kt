/*
 * Describes one order: its merchant, timestamps, delivery method and status, total amount and the
 * list of product lines it contains.
 */
package my.weltanor.onecent.utils.entities.order_response

/**
 * Dates are kept as plain strings, and delivery method and status each come as text plus an
 * integer id.
 */
data class Data(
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
