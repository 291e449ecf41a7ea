/*
 * Request body that sends liveness log entries under the JSON key livenessLogInfoDTOList, with the
 * result defaulting to SUCCEED.
 */
package my.com.m1.ekyc.data.network.request

import com.google.gson.annotations.SerializedName
import my.com.m1.ekyc.data.models.EkycLivnessLog

data class EkycLivnessLogRequestData(
        @SerializedName("livenessLogInfoDTOList")
        val log: List<EkycLivnessLog>? = null,
        val result: String = "SUCCEED",
        val userKey: String? = null
)
