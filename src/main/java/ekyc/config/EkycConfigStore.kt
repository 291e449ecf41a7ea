/*
 * Process-wide holder for eKYC settings; the liveness config starts as a default instance and can
 * be replaced directly.
 */
package ekyc.config

import my.com.m1.ekyc.data.models.M1Config
import my.com.m1.ekyc.data.network.response.EkycLivnessConfigResultData

object EkycConfigStore {
    private var config: M1Config? = null
    var livenessConfig = EkycLivnessConfigResultData()

    /**
     * Throws until setConfig has been called once.
     */
    fun getConfig(): M1Config = config ?: throw UninitializedPropertyAccessException("lateinit property CONFIG has not been initialized")
    fun setConfig(config: M1Config) {
        EkycConfigStore.config = config
    }
}
