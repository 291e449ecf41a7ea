/*
 * An order request pairing a merchant id with its product lines.
 */
package my.weltanor.onecent.utils.entities

data class OrderRequestModel(
    val MerchantId:String?,
    val OrderProductJsonList:List<OrderProductJsonList>?
)
