/*
 * Holds the settings for an eKYC session, built through the nested Builder either directly or
 * through the companion build functions, which create a Builder, run the given block on it and
 * then call build(). The constructor copies each Builder field once, so changes made to the
 * Builder after build() do not reach the config. The config is Serializable, so it can be passed
 * on as one object.
 */
package my.com.m1.ekyc.data.models

import java.io.Serializable

open class M1Config(builder: Builder) : Serializable {

    val sdkKey: String
    var applicationId: String
    var userKey: String?
    var sdkToken: String? = null
    var flowSteps: String? = null
    var idRestrictionType : Int? = null

    init {
        this.sdkKey = builder.sdkKey
        this.applicationId = builder.applicationId
        this.userKey = builder.userKey
        this.flowSteps = builder.flowSteps
        this.sdkToken = builder.sdkToken
        this.idRestrictionType = builder.idRestrictionType
    }

    /**
     * Only sdkKey is required. userKey stays null unless it is passed to the two-argument
     * constructor or to setUserKey, flow steps default to FULL and the ID restriction defaults to
     * NO_RESTRICTION.
     */
    class Builder {

        val sdkKey: String
        internal var applicationId: String = ""
        internal var userKey : String? = null
        internal var flowSteps : String = FULL
        internal var sdkToken : String? = null
        internal var idRestrictionType : Int = NO_RESTRICTION

        constructor(sdkKey: String, userKey: String) {
            this.sdkKey = sdkKey
            this.userKey = userKey
        }

        constructor(sdkKey: String) {
            this.sdkKey = sdkKey
        }

        fun build() = M1Config(this)

        fun setApplicationId(applicationId: String) = apply { this.applicationId = applicationId }

        fun setFlowSteps(flowSteps: String) = apply { this.flowSteps = flowSteps }

        fun setIdRestriction(idRestrictionType : Int) = apply { this.idRestrictionType = idRestrictionType }

        fun setUserKey(userKey: String) = apply { this.userKey = userKey }
    }

    companion object {

        const val LIVENESS_DETECTION = "LIVENESS_DETECTION"
        const val TEXT_EXTRACTION = "TEXT_EXTRACTION"
        const val USER_VERIFY = "USER_VERIFY"
        const val USER_STATUS = "USER_STATUS"
        const val USER_VALIDATION = "USER_VALIDATION"
        const val FULL = "FULL"

        /**
         * The restriction values act as bit flags: NO_RESTRICTION (0x03) equals MY_KAD_ONLY (0x01)
         * or-ed with PASSPORT_ONLY (0x02).
         */
        const val MY_KAD_ONLY = 0x01
        const val PASSPORT_ONLY = 0x02
        const val NO_RESTRICTION = 0x03

        fun build(sdkKey: String, userKey: String, block: Builder.() -> Unit): M1Config {
            return Builder(sdkKey, userKey).apply(block).build()
        }

        fun build(sdkKey: String, block: Builder.() -> Unit): M1Config {
            return Builder(sdkKey).apply(block).build()
        }
    }
}
