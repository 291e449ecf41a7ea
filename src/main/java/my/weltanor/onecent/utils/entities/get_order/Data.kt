/*
 * Holds one order: its status and delivery method each kept as text and as an Int enum id, its
 * merchant, its product list and a Double total.
 */
package my.weltanor.onecent.utils.entities.get_order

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
    val MerchantName: String,
    val OrderDatetime: String,
    val Status: String,
    val StatusEnumId: Int,
    val TotalAmount: Double
)
