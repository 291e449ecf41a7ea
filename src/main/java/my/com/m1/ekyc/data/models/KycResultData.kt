package my.com.m1.ekyc.data.models

import app.network.GsonHelper
import java.io.Serializable

/**
 * Class to store KYC result information
 *
 */
open class KycResultData(
    /**
     * Document type such as MyKad
     */
    val documentType: String? = null,
    /**
     * First Name from document scanning
     */
    val firstName: String? = null,
    /**
     * Last Name from document scanning
     */
    val lastName: String? = null,
    /**
     * Id Number from document scanning
     */
    val idNumber: String? = null,
    /**
     * Birth Date from document scanning
     */
    var birthDate: String? = null,
    /**
     * Gender from document scanning
     */
    val gender: String? = null,
    /**
     * Nationality Name from document scanning
     */
    var nationality: String? = null,
    /**
     * Nationality id
     */
    var nationalityId: String? = null,
    /**
     * Issuing Country id
     */
    var issuingCountryId: String? = null,
    /**
     * Address Postal Code from document scanning
     */
    var postcode: String? = null,
    /**
     * Religion from document scanning
     */
    val religion: String? = null,
    /**
     * Address State from document scanning
     */
    var state: String? = null,
    /**
     * Address Line Number
     */
    var address: String? = null,
    /**
     * Address City
     */
    var city: String? = null,
    /**
     * Address Country
     */
    var country: String? = null,
    /**
     * Passport expiration Date
     */
    var expiryDate: String? = null,
    /**
     * Unique user key
     */
    var userKey: String? = null,
    /**
     * User's face image url taken when scanning his face
     */
    val livenessUrl: List<String>,
    /**
     * Document Scanning image's back url
     */
    val documentBackUrl: String? = null,
    /**
     * Document Scanning image's front url
     */
    val documentFrontUrl: String? = null
) :
    Serializable {
    /**
     * toString returns JSON from GsonHelper; Serializable lets the whole result travel in an
     * Intent or Bundle.
     */
    override fun toString(): String {
        return GsonHelper.getGson().toJson(this)
    }

    /**
     * Compare documentType against these to tell a MyKad from a passport; livenessUrl is the only
     * constructor argument without a default.
     */
    companion object {
        /**
         * MyKad String tag to compare String with documentType
         */
        const val MY_KAD = "MYKAD"

        /**
         * Passport String tag to compare String with documentType
         */
        const val PASSPORT = "PASSPORT"
    }
}
