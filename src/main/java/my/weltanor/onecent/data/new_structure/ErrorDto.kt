/*
 * Gson model of a server error body, read by BaseDataSource.getResult, which passes only its text
 * property on to callers.
 */
package my.weltanor.onecent.data.new_structure

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ErrorDto(
    @Expose
    @SerializedName("error")
    var error: String?,
    @Expose
    @SerializedName("error_description")
    var desc: String?,
    @Expose
    @SerializedName("message")
    var message: String?,

    @Expose
    @SerializedName("referenceCode")
    var referenceCode: String?,
    @Expose
    @SerializedName("detail")
    var detail: String?
) {
    /**
     * Joins description, error and message with spaces, using empty strings for nulls, then adds
     * the reference code. For example, desc "bad", error "x", message null and referenceCode "R1"
     * give "bad x  : R1".
     */
    val text: String
        get() = "${desc ?: ""} ${error ?: ""} ${message ?: ""} : $referenceCode"
}
