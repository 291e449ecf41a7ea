/*
 * Sends a sale request with its PIN through the repository and reports progress and outcome as
 * Loading, Success or ErrorIn values on a LiveData that the activity observes.
 */
package my.weltanor.onecent.ui.vas_payment

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import my.weltanor.onecent.ui.repository.RestRepository
import my.weltanor.onecent.utils.entities.DoSaleRequestModel
import my.weltanor.onecent.utils.entities.ErrorIn
import my.weltanor.onecent.utils.entities.ErrorModel
import my.weltanor.onecent.utils.entities.Loading
import my.weltanor.onecent.utils.entities.Response
import my.weltanor.onecent.utils.entities.Success

class VASPaymentViewModel: ViewModel() {
    val payResult = MutableLiveData<Response>()
    @SuppressLint("CheckResult")
    fun payVas(pin:String,request:DoSaleRequestModel) {
        // Loading is set before the call so the screen shows progress; values are assigned
        // directly, so the callbacks must run on the main thread.
        payResult.value = Loading(null)
        RestRepository.vasDoSale(request,pin).subscribe({
            if(it.isSuccessful)
                payResult.value = Success(it.body())
            else {
                try {
                    // Any failure reading or parsing the error body, including a null model, falls
                    // to the generic message below.
                    var model = Gson().fromJson(it.errorBody()?.string(), ErrorModel::class.java)
                    payResult.value = ErrorIn(0, model.error_description)
                } catch (e: Exception) {
                    payResult.value = ErrorIn(0, "Error on connecting")
                }
            }
        },{
            payResult.value = ErrorIn(0, "Error on connecting")
        })
    }

}
