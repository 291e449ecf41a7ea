/*
 * Carries QR text and a device id; amount and userNote are null when omitted.
 */
package my.weltanor.onecent.utils.entities

data class MiniMerchantPayRequestModel(
    val qrStr: String?,
    val deviceId: String?,
    val amount: String? = null,
    val userNote: String? = null
)
