/*
 * Holds a mobile number with a device name and ID; all fields are mutable vars.
 */
package my.weltanor.onecent.utils.entities

data class WalletActivationEntity(
        var mobileNumber: String?,
        var deviceName: String,
        var deviceIdNumber: String
)
