/*
 * The same package purchase fields as PackageBuyModel, plus an msidn string.
 */
package my.weltanor.onecent.utils.entities

data class PackageBuyModelWithMsisdn(
    val amount:String?,
    val deviceId:String?,
    val lat:String?,
    val lng:String?,
    val packageKeyword:String?,
    val msidn:String?
)
