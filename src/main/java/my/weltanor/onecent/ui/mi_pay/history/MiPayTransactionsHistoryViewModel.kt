/*
 * Fetches Mi Pay transaction reports for a date range and publishes the progress and outcome
 * through one LiveData. Each request carries the stored username and session id together with
 * device info and a checksum computed from that same device info; the result then becomes either
 * the report list or the original failure.
 */
package my.weltanor.onecent.ui.mi_pay.history

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import my.weltanor.onecent.data.new_structure.BaseViewModelApi
import my.weltanor.onecent.data.new_structure.Resource
import my.weltanor.onecent.ui.mi_pay.HashUtil
import my.weltanor.onecent.ui.mi_pay.MiPayDataProvider
import my.weltanor.onecent.utils.entities.MiPayGetReportModel
import my.weltanor.onecent.utils.entities.MiPayReportResponseModel
import my.weltanor.onecent.utils.network.RestClient

class MiPayTransactionsHistoryViewModel : BaseViewModelApi() {
    var getReportsState = MutableLiveData<Resource<List<MiPayReportResponseModel>>>()

    /**
     * Loading is posted first, so observers always see a loading state before the outcome of this
     * call.
     */
    fun getReports(from: String, to: String) = launch {
        getReportsState.postValue(Resource.Loading())
        val deviceInfo = HashUtil.getDeviceInfo()
        val checksum = HashUtil.calculateCheckDigitFromDeviceInfo(deviceInfo)
        when (val result = getResult {
            // A missing username or session id is sent as an empty string rather than stopping the
            // request.
            RestClient.noAuthenticatedRestClient.MiPayGetReports(
                MiPayGetReportModel(
                    MiPayDataProvider.miPayUsername ?: "",
                    deviceInfo,
                    MiPayDataProvider.miPaySessionId ?: "",
                    checksum.toString(),
                    StartDate = from,
                    EndDate = to
                )
            )
        }) {
            is Resource.Success -> getReportsState.postValue(Resource.Success(result.data?.ReportData ?: emptyList()))
            is Resource.Failure.Generic -> {
                // A generic failure without an error object is posted as it is, and so are other
                // results in the else branch.
                val error = result.error
                if (error == null) postFailure(result)
                else getReportsState.postValue(Resource.Failure.Generic(error))
            }
            else -> postFailure(result)
        }
    }

    /**
     * The cast only changes the compile-time type parameter, which is erased at runtime, so the
     * posted object is the original failure instance.
     */
    @Suppress("UNCHECKED_CAST")
    private fun postFailure(result: Resource<*>) {
        getReportsState.postValue(result as Resource<List<MiPayReportResponseModel>>)
    }
}
