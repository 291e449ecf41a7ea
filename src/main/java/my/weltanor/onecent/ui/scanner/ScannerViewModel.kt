/*
 * Loads the mini-merchant password through the authenticated REST client and publishes its
 * progress as Resource values for ScannerFragment to observe.
 */
package my.weltanor.onecent.ui.scanner

import androidx.lifecycle.MutableLiveData

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import my.weltanor.onecent.data.new_structure.BaseViewModelApi
import my.weltanor.onecent.data.new_structure.Resource
import my.weltanor.onecent.utils.entities.MiniMerchantPasswordEntity
import my.weltanor.onecent.utils.network.RestClient

class ScannerViewModel : BaseViewModelApi() {
    var miniMerchantPassword = MutableLiveData<Resource<MiniMerchantPasswordEntity>>()

    /**
     * Posts Loading first, then the outcome. postValue is used because the coroutine may run off
     * the main thread. A Generic failure with a non-null error is re-posted as a new Generic,
     * other failures pass through unchanged, and any other result posts nothing.
     */
    fun requestMiniMerchantPassword() = launch {
        miniMerchantPassword.postValue(Resource.Loading())
        when (val result = getResult { RestClient.getAuthenticatedRestClient().getMiniMerchantPassword() }) {
            is Resource.Success -> miniMerchantPassword.postValue(Resource.Success(result.data))
            is Resource.Failure -> if (result is Resource.Failure.Generic && result.error != null) miniMerchantPassword.postValue(
                    Resource.Failure.Generic(result.error)
            ) else miniMerchantPassword.postValue(result)
            else -> {}
        }
    }
}
