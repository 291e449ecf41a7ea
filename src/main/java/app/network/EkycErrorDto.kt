/*
 * Holds an error response body that Gson fills by JSON key and reduces it to one message string
 * for callers. Equality and hashing cover all five fields, so two bodies match only when every key
 * agrees.
 */
package app.network

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class EkycErrorDto {

    @Expose
    @SerializedName("error")
    private var error: String? = null
    
    @Expose
    @SerializedName("error_description")
    private var errorDescription: String? = null

    @Expose
    @SerializedName("detail")
    private var detail: String? = null

    @Expose
    @SerializedName("message")
    private var message: String? = null

    @Expose
    @SerializedName("title")
    private var title: String? = null
    
    /**
     * Returns the first non-empty value of error, detail, title and message, in that order, or an
     * empty string when none is set. For example, a body with detail "x" and message "y" yields
     * "x". The final toString() makes the result non-null.
     */
    fun getErrorMessage(): String {
        return when {
            error.isNullOrEmpty().not() -> {
                error
            }
            detail.isNullOrEmpty().not() -> {
                detail
            }
            title.isNullOrEmpty().not() -> {
                title
            }
            message.isNullOrEmpty() -> {
                ""
            }
            else -> {
                message
            }
        }.toString()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EkycErrorDto) return false
        if (error != other.error) return false
        if (errorDescription != other.errorDescription) return false
        if (detail != other.detail) return false
        if (message != other.message) return false
        if (title != other.title) return false
        return true
    }

    /**
     * Uses the same five fields as equals, combined with the usual 31 multiplier and 0 for null,
     * so equal objects hash alike.
     */
    override fun hashCode(): Int {
        var result = error?.hashCode() ?: 0
        result = 31 * result + (errorDescription?.hashCode() ?: 0)
        result = 31 * result + (detail?.hashCode() ?: 0)
        result = 31 * result + (message?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "EkycErrorDto(error=$error, desc=$errorDescription, detail=$detail, message=$message, title=$title)"
    }


}
