package my.com.m1.ekyc.data.network.response

import app.util.emptyIfBlank
import java.io.Serializable

class EkycStatusResultData : Serializable {
    var detail: String? = null
        get() = field.emptyIfBlank()

    var livenessResult: String? = null
        get() = field.emptyIfBlank()

    var result: String? = null
        get() = field.emptyIfBlank()

    var userKey: String? = null
        get() = field.emptyIfBlank()

    var validationResult: String? = null
        get() = field.emptyIfBlank()

    /**
     * VALID and CLEAR count as success. A null result or any other value,
     * including INCOMPLETE and REJECTED, returns false.
     */
    fun isSuccess(): Boolean =
        result.equals(VALID) || result.equals(CLEAR)

    companion object {
        const val CLEAR = "CLEAR"
        const val INCOMPLETE = "INCOMPLETE"
        const val INVALID = "INVALID"
        const val REJECTED = "REJECTED"
        const val VALID = "VALID"
    }
}
