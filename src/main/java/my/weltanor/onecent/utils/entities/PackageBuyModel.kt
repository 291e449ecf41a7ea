/*
 * Package purchase data: amount, device id, coordinates and package keyword, all strings.
 */
package my.weltanor.onecent.utils.entities

data class PackageBuyModel(
    val amount:String?,
    val deviceId:String?,
    val lat:String?,
    val lng:String?,
    val packageKeyword:String?
)
