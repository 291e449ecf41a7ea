/*
 * Drives the entry screen. `handleIntent` stores the config passed in and picks the dropdown list
 * from its restriction type. `submitIdType` runs as a coroutine that checks the input, requests a
 * token and, on success, hands the type to the view for extraction.
 */
package my.com.m1.ekyc.ui.main

import android.os.Bundle
import app.network.ApiResult
import app.network2.ApiClient
import app.util.capitalizeWords
import ekyc.config.EkycConfigStore
import kotlinx.coroutines.launch
import my.com.m1.ekyc.base.ui.BasePresenter
import my.com.m1.ekyc.data.models.M1Config
import java.util.Locale

class MainPresenterImpl(view: MainView) : BasePresenter<MainView>(view), MainPresenter {

    override fun handleIntent(bundle: Bundle) {
        super.handleIntent(bundle)
       // The cast throws if the extra is missing or is not an `M1Config`.
       EkycConfigStore.setConfig(bundle.getSerializable(M1Kyc.CONFIG_CONST) as M1Config)
        // Any other restriction value leaves the dropdown as it was.
        when(EkycConfigStore.getConfig().idRestrictionType){
            M1Config.NO_RESTRICTION -> view?.showNoRestriction()
            M1Config.PASSPORT_ONLY -> view?.showPassportOnly()
            M1Config.MY_KAD_ONLY -> view?.showMyKadOnly()
        }
    }

    override fun submitIdType(idType: String) = launch {
        // Only an exactly empty string fails; whitespace passes through.
        if (idType.isEmpty()) {
            view?.showIdTypeError("this field is required!".capitalizeWords())
            return@launch
        }
        view?.startLoading()
        val loginResponse = safeCall { ApiClient.createApiService().getToken() }
        // Loading stops here for every failure, before the branch; success stops it in its own
        // branch just before navigating.
        if (loginResponse !is ApiResult.Success) view?.stopLoading()
        when (loginResponse) {
            is ApiResult.Success -> {
                loginResponse.data
                view?.stopLoading()
                // Uppercased with the device locale, e.g. "Passport" becomes "PASSPORT".
                view?.showTextExtractionActivity(idType.uppercase(Locale.getDefault()))
            }
            is ApiResult.Error.NoInternetError -> if (loginResponse.message != null) {
                view?.showMessage("Network connection problem.")
            }
            is ApiResult.Error.GenericError -> if (loginResponse.message != null)
                view?.showMessage(loginResponse.message)
            else -> {}
        }
    }
}
