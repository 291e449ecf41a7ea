/*
 * Holds app-wide settings: per-platform version and force-update flags, an online flag, support
 * contacts and link strings.
 */
package my.weltanor.onecent.utils.entities

/**
 * Every field is nullable with a default, so any may be omitted; only the last three are var.
 */
data class AppSettingModel (
    val androidForceUpdate: Boolean? = false,
    val androidVersion: String? = null,
    val facebookUrl: String? = null,
    val id: Int? = 0,
    val instagramUrl: String? = null,
    val iosForceUpdate: Boolean? = false,
    val iosVersion: String? = null,
    val online: Boolean? = true,
    val privacyUrl: String? = null,
    val supportEmail: String? = null,
    val supportPhone: String? = null,
    val termConditionUrl: String? = null,
    var ocMerchantListing: String?=null,
    var ocAds: String?=null,
    var ocMalls: String?=null
)
