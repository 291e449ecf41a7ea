/*
 * Groups the nullable region, currency and phone code values as one record.
 */
package my.weltanor.onecent.utils.base

data class RegionModel(
    val region: String?,
    val currency: String?,
    val phoneCode: String?
)
