/*
 * Ties a device name and mobile number to wallet info and user ids.
 */
package my.weltanor.onecent.utils.entities

data class Device(
    val deviceName: String,
    val id: Int,
    val mobileNumber: String,
    val walletInfoId: Int,
    val walletUserId: Int
)
