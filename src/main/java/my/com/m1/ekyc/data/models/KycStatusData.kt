package my.com.m1.ekyc.data.models

import app.network.GsonHelper
import java.io.Serializable

/**
 * Class to store Document Scanning process status
 *
 */
open class KycStatusData(
        /**
         * Document Scanning result, INCOMPLETE by default
         */
        var documentResult: String? = "INCOMPLETE",
        /**
         * Liveness result, INCOMPLETE by default
         */
        var livnessResult: String? = "INCOMPLETE",
        /**
         * Verification result, INCOMPLETE by default
         */
        var verificationResult: String? = "INCOMPLETE"
) :
        Serializable {

    /**
     * JSON form of the three results; each stays INCOMPLETE unless a constructor argument or a
     * later assignment replaces it.
     */
    override fun toString(): String {
        return GsonHelper.getGson().toJson(this)
    }
}
