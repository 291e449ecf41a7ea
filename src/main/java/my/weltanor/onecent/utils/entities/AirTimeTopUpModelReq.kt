/*
 * Holds an integer amount, a device id, and latitude and longitude as strings.
 */
package my.weltanor.onecent.utils.entities

data class AirTimeTopUpModelReq(
    val amount: Int,
    val deviceId: String,
    val lat: String,
    val lng: String
)
