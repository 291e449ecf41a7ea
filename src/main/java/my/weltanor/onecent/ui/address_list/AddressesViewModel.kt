/*
 * Loads, adds and removes addresses through the authenticated REST client and publishes results in
 * LiveData. Requests subscribe on the io scheduler and observe on the main thread, so the
 * callbacks set LiveData values directly; every subscription goes into compositeDisposable, which
 * is cleared in onCleared. Loading the list also reconciles it with the address kept in
 * AddressUtil, and each removal, whether it succeeds or fails, is followed by a new fetch.
 */
package my.weltanor.onecent.ui.address_list

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import my.weltanor.onecent.utils.AddressUtil
import my.weltanor.onecent.utils.entities.AddAddressReqModel
import my.weltanor.onecent.utils.entities.AddressEntity
import my.weltanor.onecent.utils.entities.ErrorIn
import my.weltanor.onecent.utils.entities.Loading
import my.weltanor.onecent.utils.entities.Response
import my.weltanor.onecent.utils.entities.Success
import my.weltanor.onecent.utils.network.RestClient

class AddressesViewModel : ViewModel() {

    /**
     * Only set after a successful response with a body; failed fetches leave the previous list in
     * place.
     */
    val addresses = MutableLiveData<List<AddressEntity>>()
    val compositeDisposable   = CompositeDisposable()
    /**
     * Moves from Loading to Success or ErrorIn for each addAddress call.
     */
    val addAddressState = MutableLiveData<Response>()
    val removeAddress = MutableLiveData<Response>()

    fun fetchAddresses(){

        // The empty error handler means a failed fetch emits nothing.
        compositeDisposable.add(
            RestClient.getAuthenticatedRestClient().getAddresses()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({response ->
                    if(response.isSuccessful && response.body() != null){

                        val items = response.body()

                        if(items != null){
                            if(items.isNotEmpty()){
                                // With no stored address, the first item becomes the current one;
                                // for [A, B], A is saved and flagged.
                                if(AddressUtil.getAddress() == null){
                                    AddressUtil.saveAddress(items[0])
                                    items[0].selected = true
                                }else{
                                    // Otherwise the item whose id matches the stored address is
                                    // flagged; if that address is no longer returned, no item is
                                    // flagged.
                                    for (item in items){
                                        if(item.id == AddressUtil.getAddress()?.id){
                                            item.selected = true
                                        }
                                    }
                                }

                            }
                            // An empty list is published as well, so the screen clears its rows.
                            addresses.value = items
                        }
                    }
                }, {})
        )
    }

    fun addAddress(title:String,address: String, lat: Double, lng: Double){

        // Set synchronously before the request starts, so observers see Loading first.
        addAddressState.value = Loading(null)
        val data = AddAddressReqModel(address,null,lat,lng,title,null,null)

        compositeDisposable.add(
            RestClient.getAuthenticatedRestClient().addAddress(data)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ response ->
                    if(response.isSuccessful){
                        val body = response.body()
                        // A successful status still counts as an error when the body is null.
                        if(body != null){
                            addAddressState.value = Success(null)
                        }else{
                            addAddressState.value = ErrorIn()
                        }
                    }else{
                        addAddressState.value = ErrorIn()
                    }
                }, {
                    addAddressState.value = ErrorIn()
                })
        )
    }

    fun removeAddress(address: AddressEntity){
        compositeDisposable.add(
            RestClient.getAuthenticatedRestClient().removeAddress(address.id.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ response ->
                    if(response.isSuccessful){
                        // The stored address is cleared only when it is the one removed, so the
                        // following fetch makes the first remaining address current.
                        if(AddressUtil.getAddress() != null && AddressUtil.getAddress()?.id == address.id){
                            AddressUtil.cleanAddress()
                        }
                        removeAddress.value =  Success(null)
                    }else{
                        removeAddress.value =  ErrorIn(null)
                    }
                    // Refetching after both outcomes brings the list back in line with the server.
                    fetchAddresses()
                }, {
                    removeAddress.value =  ErrorIn(null)
                    fetchAddresses()
                })
        )
    }

    override fun onCleared() {
        // Clearing disposes every pending request, so no callback sets LiveData after the view
        // model is gone.
        compositeDisposable.clear()
        super.onCleared()
    }

}
