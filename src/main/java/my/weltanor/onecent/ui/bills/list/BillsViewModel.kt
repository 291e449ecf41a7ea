/*
 * Loads bill products and favorites through the authenticated REST client and publishes them as
 * LiveData that the screen observes. Each request runs on the io scheduler, delivers on the main
 * thread and is added to compositeDisposable from BaseViewModel. Network failures and unsuccessful
 * responses go to the navigator's onError.
 */
package my.weltanor.onecent.ui.bills.list

import com.google.gson.Gson
import androidx.lifecycle.MutableLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import my.weltanor.onecent.utils.AppUtils
import my.weltanor.onecent.utils.base.BaseViewModel
import my.weltanor.onecent.utils.entities.FavoritesBillModel
import my.weltanor.onecent.utils.entities.VasProductModel
import my.weltanor.onecent.utils.network.RestClient

class BillsViewModel : BaseViewModel<BillsNavigator>() {

  val productsList = MutableLiveData<List<VasProductModel>>()
  val favoritesList = MutableLiveData<List<FavoritesBillModel>>()

  override fun onViewResumed() {
    getProducts()
    getProducts()
    getFavorites()


  }

  fun getProducts() {
    compositeDisposable.add(
        RestClient.getAuthenticatedRestClient().getVasProductsList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ productsList.value = Gson().fromJson(it.body()?.get("bills"), Array<VasProductModel>::class.java)?.toList().orEmpty() }) { error ->
              navigator?.onError(error.message)

            }
    )

  }


  fun getFavorites() {
    compositeDisposable.add(
        RestClient.getAuthenticatedRestClient().getFavorites()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ responce ->
              if (responce.isSuccessful) {
                favoritesList.value = responce.body()
              } else {
                navigator?.onError(AppUtils.getError(responce.errorBody()?.string()))
              }
            }) { error ->
              navigator?.onError(error.message)

            }
    )
  }


}
