/*
 * Describes one product record with its category, merchant, price, image and status flags, as
 * nested in an order line.
 */
package my.weltanor.onecent.utils.entities.get_order

/**
 * MMS_ProductCategoryJson is the only nullable, untyped field.
 */
data class ProductJson(
    val CategoryId: String,
    val CreateById: String,
    val CreateDate: String,
    val Description: String,
    val Id: String,
    val Image: String,
    val IsActive: Boolean,
    val IsAlreadyAdded: Boolean,
    val IsAvailable: Boolean,
    val IsDeleted: Boolean,
    val IsSelected: Boolean,
    val LastChanged: String,
    val LastChangedById: String,
    val MMS_ProductCategoryJson: Any?,
    val MerchantId: String,
    val Name: String,
    val Price: Double
)
