/*
 * Converts the bazaar API's merchant, product and order records into the entities the screens use,
 * filling fields the API lacks with zeros or empty strings. A merchant's distance is measured from
 * the saved address when there is one.
 */
package my.weltanor.onecent.utils.bazar

import android.location.Location
import my.weltanor.onecent.utils.AddressUtil
import my.weltanor.onecent.utils.entities.ProductModel
import my.weltanor.onecent.utils.entities.get_merchant.Data as MerchantData
import my.weltanor.onecent.utils.entities.get_order.Data as OrderData

// The bazaar API's records as the screens' entities.
fun MerchantData.toEntity(products: List<BazaarProductEntity>? = null): BazaarMerchantEntity {
    // Stays at 0 metres when no address is saved, so the merchant shows 0 km.
    val metres = FloatArray(1)
    AddressUtil.getAddress()?.let { Location.distanceBetween(it.lat, it.lng, Latitude.toDouble(), Longitude.toDouble(), metres) }
    // Metres become km with one decimal: 2345 m gives round(23.45) = 23, then 2.3. The next value
    // is whole km, 2.
    return BazaarMerchantEntity(BusinessAddress, Area, ClosingTime, NatureOfBusiness, Math.round(metres[0] / 100.0) / 10.0, (metres[0] / 1000).toInt(),
        Email, Id.toInt(), BackgroundImage, HasDelivery, IsOpen, Latitude.toDouble(), Logo, Longitude.toDouble(), Name, OpeningTime, products,
        Phone, 0, Rank.toDouble(), Type, WebUrl)
}

/**
 * A missing text becomes "", a missing flag false and a missing price 0.0. A null Id or MerchantId
 * throws.
 */
fun ProductModel.toEntity() = BazaarProductEntity(CreateDate ?: "", Description ?: "", 0, orderedNumber, Id!!.toInt(), Image ?: "",
    IsActive == true, IsAvailable == true, MerchantId!!.toInt(), 0, Price ?: 0.0, Name ?: "", Price ?: 0.0, LastChanged ?: "")

/**
 * Paid is true only for the exact status "PAID".
 */
fun OrderData.toEntity(merchant: BazaarMerchantEntity?) = BazaarOrderEntity(0, CreateDate, DeliveryMethod, Id.toInt(), Status == "PAID",
    merchant, Id, Status, MMS_OrderProductJsonList.map {
        // Each order line takes its product's name, or "" when the product JSON is missing.
        BazaarOrderProductModel(it.Quantity, it.CreateDate, it.TotalAmount, it.Id.toInt(), it.OrderId.toInt(), it.ProductPrice,
            it.ProductId.toInt(), it.ProductJson?.Name ?: "", it.LastChanged)
    }, TotalAmount, LastChanged, "", Description, "", 0.0, 0.0, "", MerchantName, CreateById, "")
