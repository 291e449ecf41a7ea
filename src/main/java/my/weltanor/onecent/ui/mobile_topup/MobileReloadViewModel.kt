/*
 * Holds the network calls for the top-up screen and reports their results to the activity, which
 * registers itself as navigator. The balance comes back as LiveData. The sale outcome comes back
 * through the navigator callbacks. Both subscriptions are held in compositeDisposable, which is
 * cleared when the view model is cleared.
 */
package my.weltanor.onecent.ui.mobile_topup

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.repository.RestRepository
import my.weltanor.onecent.utils.base.BaseViewModel
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.entities.DoSaleRequestModel
import my.weltanor.onecent.utils.entities.ErrorModel
import my.weltanor.onecent.utils.entities.UserInfoState

class MobileReloadViewModel : BaseViewModel<MobileReloadNavigator>() {
    override fun onCleared() {
        super.onCleared()
        // This clears only this view model's own subscriptions; the shared composite stays usable.
        compositeDisposable.clear()
    }

    /**
     * Each call makes a new LiveData that gets a value only on a successful response with a body;
     * other HTTP responses leave it empty, and request failures report a connection error.
     */
    fun getUserStates(): LiveData<UserInfoState> {
        val response = MutableLiveData<UserInfoState>()
        compositeDisposable.add(
            RestRepository.getUserState()
                .subscribe({
                    if (it.isSuccessful) {
                        it.body()?.let {
                            response.value = it
                        }
                    }
                }, {
                    navigator?.onError(Gen.getStringRes(R.string.connection_error))
                })
        )
        return response
    }


    fun payVAS(req : DoSaleRequestModel, pin : String) {
        compositeDisposable.add(
            RestRepository.vasDoSale(req, pin)
                .subscribe({
                    if (it.isSuccessful){
                        navigator?.onSuccess()
                    } else{
                        // The error body is parsed as JSON into ErrorModel, and its error text is
                        // passed on to the screen.
                        var errorModel : ErrorModel = Gson().fromJson(it.errorBody()?.string(), ErrorModel::class.java)
                        navigator?.onError(errorModel.error)
                    }
                }, {
                    navigator?.onError(Gen.getStringRes(R.string.connection_error))
                })
        )
    }

}
