/*
 * Fetches the ad poster through the authenticated REST client in a coroutine and publishes it on
 * adPoster, which MainContainerActivity observes.
 */
package my.weltanor.onecent.ui.container

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import my.weltanor.onecent.data.new_structure.BaseViewModelApi
import my.weltanor.onecent.data.new_structure.Resource
import my.weltanor.onecent.utils.log
import my.weltanor.onecent.utils.entities.AdsPosterModel
import my.weltanor.onecent.utils.network.RestClient

class MainContainerViewModel : BaseViewModelApi() {

    val ad_key = "AD"
    val adPoster = MutableLiveData<AdsPosterModel>()

    /**
     * getResult wraps the call in a Resource, so success and failure are handled below rather than
     * thrown.
     */
    fun checkAds() = launch {
        val result = getResult {
            RestClient.authenticatedRestClient.getAdsPosters()
        }

        when (result) {
            is Resource.Success -> {
                val value = result.data
                // postValue is used because this may run off the main thread.
                adPoster.postValue(value)
            }
            is Resource.Failure.Generic -> {
                // Generic failures are only logged under the "ad_poster" tag; other results leave
                // adPoster unchanged.
                result.error?.toString()?.let { log("ad_poster", it) }
            }
            else -> {}
        }

    }
}
