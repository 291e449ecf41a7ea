/*
 * Wraps the authenticated REST client so screens can call the backend without handling threading.
 * Each call is subscribed on the io scheduler, and its results are delivered on the Android main
 * thread. The instance methods subscribe at once and translate each retrofit Response into a
 * RestHandler success, error or loading value held in a LiveData they return. Their disposables go
 * into the shared RxDisposableManager.compositeDisposable, so clearing that container stops any
 * pending result from being posted. The companion functions return the scheduled Observable or
 * Single unsubscribed, leaving the caller to subscribe and to dispose of it.
 */
package my.weltanor.onecent.ui.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File

import my.weltanor.onecent.R
import my.weltanor.onecent.utils.RxDisposableManager
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.base.TransferMoneyRequestModel
import my.weltanor.onecent.utils.entities.DoSaleRequestModel
import my.weltanor.onecent.utils.entities.EWalletResponseModel
import my.weltanor.onecent.utils.entities.InvoiceModel
import my.weltanor.onecent.utils.entities.NotificationResponseModel
import my.weltanor.onecent.utils.entities.PayVasResponseModel
import my.weltanor.onecent.utils.entities.PlanModel
import my.weltanor.onecent.utils.entities.RequestMoneyModel
import my.weltanor.onecent.utils.entities.RequestMoneyReqModel
import my.weltanor.onecent.utils.entities.RequestMoneyResModel
import my.weltanor.onecent.utils.entities.RoleModel
import my.weltanor.onecent.utils.entities.ServiceUnitModel
import my.weltanor.onecent.utils.entities.SubscribeRequestModel
import my.weltanor.onecent.utils.entities.SubscribeResponseModel
import my.weltanor.onecent.utils.entities.SyncContactResModelOTP
import my.weltanor.onecent.utils.entities.SyncContactsResponseModel
import my.weltanor.onecent.utils.entities.TransActionHistoryModel
import my.weltanor.onecent.utils.entities.TransActionMonthModel
import my.weltanor.onecent.utils.entities.WalletActivationEntity
import my.weltanor.onecent.utils.entities.WalletOTPEntity
import my.weltanor.onecent.utils.entities.WalletWithDrawRequestModel
import my.weltanor.onecent.utils.network.RestClient
import my.weltanor.onecent.utils.network.RestHandler
import my.weltanor.onecent.utils.users.UserProvider

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Response

/**
 * Holds no fields; each LiveData method creates a fresh MutableLiveData per call, so two calls
 * never share results. In every chain below, subscribeOn applies to the upstream request wherever
 * it is placed, while observeOn moves the response and error callbacks onto the main thread, where
 * setting liveData.value is allowed.
 */
class RestRepository {

    /**
     * doOnSubscribe sits below subscribeOn, so the loading value is set on the calling thread
     * during subscribe(); because setValue must run on the main thread, this method has to be
     * called from the main thread. The loading value is set before the LiveData is returned, and
     * LiveData replays its latest value to an observer that attaches later.
     */
    fun getInvoiceList(unitID: String): LiveData<RestHandler<List<InvoiceModel>>> {
        val liveData: MutableLiveData<RestHandler<List<InvoiceModel>>> = MutableLiveData()
        val disposable: Disposable = RestClient.authenticatedRestClient.getInvoicesOfUnit(unitID)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .doOnSubscribe { liveData.value =RestHandler.loading(null) }
                .subscribe(
                        { response ->
                            when {
                                // A 2xx with a body gives success. A 2xx with no body parses
                                // errorBody through Gen.getError and joins status and message with
                                // one space, e.g. status 400 and message "Bad request" gives "400
                                // Bad request".
                                response.isSuccessful -> when {
                                    response.body() != null -> liveData.value =RestHandler.success(response.body()!!)
                                    else -> Gen.getError(response.errorBody()).let {
                                        liveData.value =RestHandler.error(it.status.toString() + " " + it.message) }
                                }
                                else                        ->
                                    liveData.value =RestHandler.error(Gen.getStringRes(R.string.error))
                            }

                        },
                        { error ->
                            liveData.value =RestHandler.error(error.message)
                        })
        // Once this composite is cleared or disposed, the subscription is cancelled and the
        // LiveData keeps whatever value it last held.
        RxDisposableManager.compositeDisposable.add(disposable)
        return liveData
    }

    /**
     * Sends the whole params map as query parameters in one call. No loading value is set here, so
     * the LiveData has no value until the response or error arrives.
     */
    fun getInvoiceDetail(params:HashMap<String,String>): LiveData<RestHandler<InvoiceModel>> {
        val liveData: MutableLiveData<RestHandler<InvoiceModel>> = MutableLiveData()
        val disposable: Disposable = RestClient.authenticatedRestClient.getInvoiceDetailByParameters(params)
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe(
                { response ->
                    when {
                        response.isSuccessful -> when {
                            // The body is a list and only its first element is reported. An empty
                            // list posts nothing at all, so observers see neither success nor
                            // error for it.
                            response.body() != null -> response.body()?.firstOrNull()?.let {
                                liveData.value =RestHandler.success(
                                    it
                                )
                            }

                            else -> Gen.getError(response.errorBody()).let {
                                // An empty 2xx body is reported from errorBody in the form "status
                                // message".
                                liveData.value =RestHandler.error(it.status.toString() + " " + it.message)
                            }
                        }
                        else ->
                            liveData.value =RestHandler.error(
                                (response.code().toString() + " " + response.message())
                            )
                    }

                },
                { error ->
                    liveData.value =RestHandler.error(error.message)
                })
        RxDisposableManager.compositeDisposable.add(disposable)
        return liveData
    }

    /**
     * The request is made only when Gen.getUserName() is non-null. Otherwise the LiveData is
     * returned with no value and never receives one, and no disposable is registered.
     */
    fun getSubscriptionsList(): LiveData<RestHandler<List<SubscribeResponseModel>>> {
        val liveData: MutableLiveData<RestHandler<List<SubscribeResponseModel>>> = MutableLiveData()
        if (Gen.getUserName() != null) {

            val disposable: Disposable = RestClient.authenticatedRestClient.getUserSubscriptions()
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(
                    { response ->
                        when {
                            response.isSuccessful -> when {
                                response.body() != null -> response.body()?.let {
                                    liveData.value =
                                        RestHandler.success(
                                            it
                                        )
                                }
                                else -> Gen.getError(response.errorBody()).let {
                                    liveData.value =
                                        RestHandler.error(it.status.toString() + " " + it.message)
                                }
                            }
                            else -> liveData.value =
                                RestHandler.error(
                                    (response.code().toString() + " " + response.message())
                                )
                        }

                    },
                    { error ->
                        liveData.value =
                            RestHandler.error(error.message)
                    })
            RxDisposableManager.compositeDisposable.add(disposable)

        }
        return liveData
    }

    /**
     * The numeric id is sent as its decimal string, e.g. 42L becomes "42".
     */
    fun getServiceUnitsList(id:Long): LiveData<RestHandler<List<ServiceUnitModel>>> {
        val liveData: MutableLiveData<RestHandler<List<ServiceUnitModel>>> = MutableLiveData()

        val disposable: Disposable = RestClient.authenticatedRestClient.getServiceUnits(id.toString())
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe(
                { response ->
                    when {
                        response.isSuccessful -> when {
                            response.body() != null -> response.body()?.let {
                                liveData.value =
                                    RestHandler.success(
                                        it
                                    )
                            }
                            else -> Gen.getError(response.errorBody()).let {
                                liveData.value =
                                    RestHandler.error(it.status.toString() + " " + it.message)
                            }
                        }
                        else -> liveData.value =
                            RestHandler.error(
                                (response.code().toString() + " " + response.message())
                            )
                    }

                },
                { error ->
                    liveData.value =
                        RestHandler.error(error.message)
                })
        RxDisposableManager.compositeDisposable.add(disposable)
        return liveData
    }
    /**
     * The group type id is passed as a Long. Success, empty-body and non-2xx cases are handled the
     * same way as in getServiceUnitsList.
     */
    fun getRolesByServiceGroupType(serviceGroupTypeId: Long): LiveData<RestHandler<List<RoleModel>>> {

        val liveData: MutableLiveData<RestHandler<List<RoleModel>>> = MutableLiveData()

        val disposable: Disposable = RestClient.authenticatedRestClient.getRoles(
            serviceGroupTypeId
        )
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe(
                { response ->
                    when {
                        response.isSuccessful -> when {
                            response.body() != null -> response.body()?.let {
                                liveData.value =
                                    RestHandler.success(
                                        it
                                    )
                            }
                            else -> Gen.getError(response.errorBody()).let {
                                liveData.value =
                                    RestHandler.error(it.status.toString() + " " + it.message)
                            }
                        }
                        else -> liveData.value =
                            RestHandler.error(
                                (response.code().toString() + " " + response.message())
                            )
                    }

                },
                { error ->
                    liveData.value =
                        RestHandler.error(error.message)
                })
        RxDisposableManager.compositeDisposable.add(disposable)
        return liveData
    }

    /**
     * Builds the request body from the current user name. Note the order: the model takes
     * userName, then roleID, then serviceUnitID, while this method's parameters come as
     * serviceUnitID, then roleID. With no user name, nothing is sent and the LiveData stays empty.
     */
    fun subscribeRequest(serviceUnitID: Long, roleID:Long): LiveData<RestHandler<SubscribeResponseModel>> {
        val liveData: MutableLiveData<RestHandler<SubscribeResponseModel>> = MutableLiveData()
        Gen.getUserName()?.let {
            val userName = it
            val model =
                SubscribeRequestModel(
                    userName,
                    roleID,
                    serviceUnitID
                )
        // This subscription is created inside the let block, so it exists only when a user name is
        // present.
        val disposable: Disposable = RestClient.authenticatedRestClient.subscribeRequest(model)
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe(
                { response ->
                    when{
                        response.isSuccessful->when{
                            response.body()!=null->
                                response.body()?.let {
                                    liveData.value = RestHandler.success(it) }
                            else->Gen.getError(response.errorBody()).let {
                                liveData.value = RestHandler.error(it.status.toString()+" "+ it.message)
                            }
                            } else -> {
                        Gen.getError(response.errorBody()).let {
                        liveData.value = RestHandler.error("" + it.status + " " +
                        it.message)
                    }
                    }
                    }

                },
                { error ->
                    liveData.value = RestHandler.error( error.message)
                })
        // The add happens inside the let block, so it is skipped along with the request when there
        // is no user name.
        RxDisposableManager.compositeDisposable.add(disposable)
    }
        return liveData
    }

    /**
     * Reports the wallet list as returned. A null body falls back to errorBody, and a non-2xx
     * gives "code message".
     */
    fun getWalletBalance(): LiveData<RestHandler<List<EWalletResponseModel>>> {
        val liveData: MutableLiveData<RestHandler<List<EWalletResponseModel>>> = MutableLiveData()

        val disposable: Disposable = RestClient.authenticatedRestClient.getWalletBalance()
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(
                        { response ->
                            when {
                                response.isSuccessful -> when {
                                    response.body() != null -> response.body()?.let { liveData.value = RestHandler.success(it) }
                                    else -> Gen.getError(response.errorBody()).let { liveData.value = RestHandler.error(it.status.toString() + " " + it.message) }
                                }
                                else                  -> liveData.value = RestHandler.error((response.code().toString() + " " + response.message()))
                            }

                        },
                        { error ->
                            liveData.value = RestHandler.error(error.message)
                        })
        RxDisposableManager.compositeDisposable.add(disposable)
        return liveData
    }



    /**
     * The companion is initialised on first use, at which point both instance and userState are
     * created once and then shared.
     */
    companion object{
        val instance= RestRepository()
        /**
         * Returns the single userState Observable built at companion initialisation; it does not
         * build a new request chain per call.
         */
        fun getUserState() = userState

        /**
         * The JvmName keeps the property's JVM getter from clashing with the getUserState()
         * function above, since both would otherwise compile to the same name.
         * Gen.getSystemUniqueCode() is read only once, when the chain is built, so later changes
         * to that code are not reflected here.
         */
        @get:JvmName("userState")
        val userState =
            RestClient.authenticatedRestClient.getUserState(Gen.getSystemUniqueCode())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())

        /**
         * Not subscribed here: the caller subscribes and owns the disposal. The returned
         * Observable carries the raw Response, so success and error parsing is left to the caller.
         */
        fun requestOTP(
            request: WalletActivationEntity
        ): Observable<Response<SyncContactsResponseModel>> {
            // Overwrites the caller's entity field in place with the cleaned number before
            // sending, so the same object keeps the cleaned value after the call.
            request.mobileNumber = Gen.clearMobileNumber(request.mobileNumber)
            return RestClient.authenticatedRestClient.walletActivation(request)
                .observeOn(
                    AndroidSchedulers.mainThread()
                ).subscribeOn(Schedulers.io())
        }

        /**
         * Passes the OTP entity through unchanged, unlike requestOTP, which cleans the mobile
         * number first.
         */
        fun sendOTP(request: WalletOTPEntity): Observable<Response<SyncContactResModelOTP>> {
            return RestClient.authenticatedRestClient.walletRequestOTP(request)
                .observeOn(
                    AndroidSchedulers.mainThread()
                ).subscribeOn(Schedulers.io())
        }

        /**
         * Sends the file as a single multipart part under the form field name "file", keeping the
         * file's own name. The file is streamed as the request body, with the part content type
         * set to "multipart/form-data".
         */
        fun uploadAvatar(file: File): Observable<Response<Void>> {
            val requestFile = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
            val body = MultipartBody.Part.createFormData("file", file.name, requestFile)
            return RestClient.authenticatedRestClient.uploadAvatar(body).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
        }
        /**
         * Looks up one transaction by its id string and returns the scheduled Observable with the
         * raw Response.
         */
        fun getTransActionDetail(transactionId: String): Observable<Response<TransActionHistoryModel>> {
            return RestClient.authenticatedRestClient.getTransActionDetail(transactionId)
                    .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
        }

        /**
         * Sends the pin and the current user's coordinates alongside the request. If
         * UserProvider.user is null, the safe call gives null and toString() turns it into the
         * text "null" for each coordinate.
         */
        fun walletWithDraw(
            req: WalletWithDrawRequestModel,
            pin : String
        ): Observable<Response<SubscribeResponseModel>> {
            return RestClient.authenticatedRestClient.walletWithDraw(
                req,pin,
                UserProvider.user?.latitude.toString(),UserProvider.user?.longitude.toString())
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
        }
        /**
         * Passes the pin and coordinates in the same way as walletWithDraw, including the "null"
         * text when no user is loaded.
         */
        fun transferMoney(
            request: TransferMoneyRequestModel,
            pin : String
        ): Observable<Response<TransActionHistoryModel>> {
            return RestClient.authenticatedRestClient.transfer(
                request,pin,
                UserProvider.user?.latitude.toString(),UserProvider.user?.longitude.toString())
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
        }

        /**
         * Passes the request model straight through, with no pin or location attached.
         */
        fun requestMoney(
            request: RequestMoneyReqModel
        ): Observable<Response<RequestMoneyResModel>> {
            return RestClient.authenticatedRestClient.requestMoney(request)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
        }

        /**
         * Besides the pin and coordinates, it adds Gen.getSystemUniqueCode(), which is read fresh
         * on every call, unlike in userState.
         */
        fun vasDoSale(
            req: DoSaleRequestModel,
            pin : String
        ): Observable<Response<PayVasResponseModel>> {
            return RestClient.authenticatedRestClient.vasDoSale(req,pin, Gen.getSystemUniqueCode(),
                UserProvider.user?.latitude.toString(),UserProvider.user?.longitude.toString())
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
        }
        /**
         * The new pin is passed first and the old pin second, matching the client method's
         * parameter order.
         */
        fun setPinCode(newPin: String,oldPin: String): Observable<Response<Void>> {
            return RestClient.authenticatedRestClient.setPinCode(newPin,oldPin)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
        }
        /**
         * Sends the whole list in one request and returns one response model list for it.
         */
        fun syncContacts(contacts: List<String>):Observable<Response<List<SyncContactsResponseModel>>>{
            return RestClient.authenticatedRestClient.syncContacts(contacts).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
        }
        /**
         * The year is passed as text, e.g. "2024", and the result is a list of month models.
         */
        fun getTransActionsInYear(year:String):Observable<Response<List<TransActionMonthModel>>>{
            return RestClient.authenticatedRestClient.getTransactionsInYear(year).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
        }
        /**
         * Sends the fixed arguments "createdDate,desc" and "50" on every call.
         */
        fun getNotificationsByTag(tags:List<String>):Observable<Response<List<NotificationResponseModel>>>{
            return RestClient.authenticatedRestClient.getNotificationsByTag(
                "createdDate,desc","50"
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        }
        /**
         * Uses the same two fixed arguments as getNotificationsByTag, but calls the redemptions
         * endpoint.
         */
        fun getRedemptionsByTag(tags:List<String>):Observable<Response<List<NotificationResponseModel>>>{
            return RestClient.authenticatedRestClient.getRedemptions(
                "createdDate,desc","50"
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        }
        /**
         * Only the request's id is sent, converted with toString(), so a null id goes out as
         * "null".
         */
        fun rejectRequestMoney(request: RequestMoneyModel):Observable<Response<RequestMoneyModel>>{
            return RestClient.authenticatedRestClient.rejectMoneyRequest(request.id.toString()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())

        }
        /**
         * Returns a Single rather than an Observable, so the subscriber receives exactly one
         * success or one error.
         */
        fun getPlans():Single<Response<List<PlanModel>>>{
            return RestClient.authenticatedRestClient.getPlans().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
        }

    }
}
