/*
 * Wraps one optional tracking number, which is null unless it is set.
 */
package my.weltanor.onecent.utils.base

data class TrackingNumberResponseModel(
    var trackingNumber: String? = null
)
