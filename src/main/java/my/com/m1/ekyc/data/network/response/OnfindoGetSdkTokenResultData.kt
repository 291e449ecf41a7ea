/*
 * Wraps a single nullable token string, which is null when none was set.
 */
package my.com.m1.ekyc.data.network.response

data class OnfindoGetSdkTokenResultData (
  val token: String? = null
)
