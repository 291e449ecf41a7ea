/*
 * Carries a single device id number, kept as a string.
 */
package my.weltanor.onecent.utils.entities

data class DeviceIdReq(val deviceIdNumber : String)
