/*
 * Records one HTTP exchange; only headers and request are var, settable after construction.
 */
package my.weltanor.onecent.utils.entities

data class HttpLogModel(
    val url: String? = null,
    var headers: String? = null,
    var request: String? = null,
    val response: String? = null,
    val responseCode: Int? = null
)
