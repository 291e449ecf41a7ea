/*
 * Has the same five fields as Device but in another order, so positional constructor calls differ.
 */
package my.weltanor.onecent.utils.entities

data class DeviceModel(
    val deviceName: String,
    val mobileNumber: String,
    val id: Int,
    val walletUserId: Int,
    val walletInfoId: Int

)
