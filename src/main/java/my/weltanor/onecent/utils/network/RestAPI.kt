/*
 * Declares the HTTP endpoints of a wallet, payments, bills, marketplace and profile backend as one
 * Retrofit service interface. Retrofit builds a client from it, and each method call becomes a
 * single request. Request data goes out as JSON bodies, form fields, multipart parts, path
 * segments, query strings, or custom headers such as the PIN, device id and coordinates. Results
 * come back as RxJava Observables or Singles, or straight from suspend functions, and most are
 * wrapped in a Response so callers read the status code themselves. Multi-step flows such as OTP
 * request, OTP verify and reset are separate methods, and the caller decides their order.
 */
package my.weltanor.onecent.utils.network

import com.google.gson.JsonObject

import io.reactivex.Observable
import io.reactivex.Single

import my.weltanor.onecent.utils.base.MerchantNotificationModelResponse
import my.weltanor.onecent.utils.base.NotificationModel
import my.weltanor.onecent.utils.base.PasswordChangeModel
import my.weltanor.onecent.utils.base.TrackingNumberResponseModel
import my.weltanor.onecent.utils.base.TransferMoneyRequestModel
import my.weltanor.onecent.utils.base.UserProfileKeyCloakResModel
import my.weltanor.onecent.utils.bazar.BazaarPayResponseEntity
import my.weltanor.onecent.utils.entities.AccountsBalanceResModel
import my.weltanor.onecent.utils.entities.AddAddressReqModel
import my.weltanor.onecent.utils.entities.AddressEntity
import my.weltanor.onecent.utils.entities.AdsPosterModel
import my.weltanor.onecent.utils.entities.AdsResultsModel
import my.weltanor.onecent.utils.entities.AirTimeTopUpModelReq
import my.weltanor.onecent.utils.entities.AppSettingModel
import my.weltanor.onecent.utils.entities.AutoRenewSetRequestModel
import my.weltanor.onecent.utils.entities.BazarResponseModel
import my.weltanor.onecent.utils.entities.ChargeBalanceModel
import my.weltanor.onecent.utils.entities.ChargeBalanceResponseModel
import my.weltanor.onecent.utils.entities.DeviceIdReq
import my.weltanor.onecent.utils.entities.DoSaleRequestModel
import my.weltanor.onecent.utils.entities.EWalletResponseModel
import my.weltanor.onecent.utils.entities.FavoritesBillModel
import my.weltanor.onecent.utils.entities.InternationalRegisterRequestOTPModel
import my.weltanor.onecent.utils.entities.InvoiceModel
import my.weltanor.onecent.utils.entities.KYCResponseModel
import my.weltanor.onecent.utils.entities.KycUserKeyModel
import my.weltanor.onecent.utils.entities.LatestUserEntity
import my.weltanor.onecent.utils.entities.LoginEntity
import my.weltanor.onecent.utils.entities.MerchantRequestModel
import my.weltanor.onecent.utils.entities.MiPayCheckAnswerRequestModel
import my.weltanor.onecent.utils.entities.MiPayCheckQuestionResponseModel
import my.weltanor.onecent.utils.entities.MiPayGetBalanceModel
import my.weltanor.onecent.utils.entities.MiPayGetBalanceResponseModel
import my.weltanor.onecent.utils.entities.MiPayGetReportModel
import my.weltanor.onecent.utils.entities.MiPayProfileModel
import my.weltanor.onecent.utils.entities.MiPayQuestionsResponseModel
import my.weltanor.onecent.utils.entities.MiPayReportsAllModel
import my.weltanor.onecent.utils.entities.MiPayVerifyUserRequestModel
import my.weltanor.onecent.utils.entities.MiPayVerifyUserResponseModel
import my.weltanor.onecent.utils.entities.MiniMerchantPasswordEntity
import my.weltanor.onecent.utils.entities.MiniMerchantPayRequestModel
import my.weltanor.onecent.utils.entities.MiniMerchantPayResponseModel
import my.weltanor.onecent.utils.entities.NewRegistrationRequestModel
import my.weltanor.onecent.utils.entities.NotificationResponseModel
import my.weltanor.onecent.utils.entities.OfferModel
import my.weltanor.onecent.utils.entities.OrderRequestModel
import my.weltanor.onecent.utils.entities.PackageBuyModel
import my.weltanor.onecent.utils.entities.PackageBuyModelWithMsisdn
import my.weltanor.onecent.utils.entities.PayVasResponseModel
import my.weltanor.onecent.utils.entities.PlanModel
import my.weltanor.onecent.utils.entities.ProductsResponseModel
import my.weltanor.onecent.utils.entities.RequestMoneyModel
import my.weltanor.onecent.utils.entities.RequestMoneyReqModel
import my.weltanor.onecent.utils.entities.RequestMoneyResModel
import my.weltanor.onecent.utils.entities.RoleModel
import my.weltanor.onecent.utils.entities.ServiceUnitModel
import my.weltanor.onecent.utils.entities.SimActivationRequestModel
import my.weltanor.onecent.utils.entities.SubscribeRequestModel
import my.weltanor.onecent.utils.entities.SubscribeResponseModel
import my.weltanor.onecent.utils.entities.SyncContactResModelOTP
import my.weltanor.onecent.utils.entities.SyncContactsResponseModel
import my.weltanor.onecent.utils.entities.TelcoRequestEntity
import my.weltanor.onecent.utils.entities.TokenModel
import my.weltanor.onecent.utils.entities.TransActionHistoryModel
import my.weltanor.onecent.utils.entities.TransActionMonthModel
import my.weltanor.onecent.utils.entities.UserDetailsModel
import my.weltanor.onecent.utils.entities.UserInfoState
import my.weltanor.onecent.utils.entities.VASListResModel
import my.weltanor.onecent.utils.entities.VASTrasactionIDResponseModel
import my.weltanor.onecent.utils.entities.VehicleModel
import my.weltanor.onecent.utils.entities.WalletActivationEntity
import my.weltanor.onecent.utils.entities.WalletDetailModel
import my.weltanor.onecent.utils.entities.WalletOTPEntity
import my.weltanor.onecent.utils.entities.WalletWithDrawRequestModel
import my.weltanor.onecent.utils.entities.get_merchant.GetMerchantResponseModel
import my.weltanor.onecent.utils.entities.get_order.GetOrderResponseModel
import my.weltanor.onecent.utils.entities.get_orders.OrderHistoryResponseModel
import my.weltanor.onecent.utils.entities.order_response.OrderResponseModel

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * No method path starts with a slash, so Retrofit resolves each one against the base URL of the
 * Retrofit instance that creates this interface. The token, logout and userinfo paths therefore
 * reach whichever server that instance points at. Methods returning Observable or Single do
 * nothing until subscribed, and each subscription sends a fresh request. Where the type is
 * Response<T>, HTTP error codes arrive as ordinary values with a null body() and details in
 * errorBody(), while I/O failures still surface as errors or thrown exceptions. Response<Void>
 * means only the status code matters to the caller.
 */
interface RestAPI {

    /**
     * Activate Wallet
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("wallet/activation")
    fun walletActivation(@Body req: WalletActivationEntity): Observable<Response<SyncContactsResponseModel>>

    /**
     * Update verified user
     */
    @POST("onecall/update-verified-user/{msisdn}")
    fun updateVerifiedUser(@Path("msisdn") msisdn: String): Observable<Response<Void>>

    /**
     * Wallet Request OTP
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("wallet/wallet-otp")
    fun walletRequestOTP(@Body req: WalletOTPEntity): Observable<Response<SyncContactResModelOTP>>

    /**
     * Request OTP when forget PIN to change or add new PIN
     */
    @POST("wallet-users/pin/reset/otp")
    fun forgetPinRequestOTP(@Body req: WalletActivationEntity): Observable<Response<Void>>

    /**
     * Verify OTP when forget PIN to change or add new PIN
     */
    @POST("wallet-users/pin/reset/otp/verify")
    fun forgetPinVerifyOTP(@Body req: WalletOTPEntity): Observable<Response<Void>>

    /**
     * Define new PIN when forget old one to replace it with new PIN
     */
    @POST("wallet-users/pin/reset")
    fun forgetPinDefineNewPin(@Header("RESET_PASS_TOKEN") token: String, @Header("newPin") newPin: String): Observable<Response<Void>>

    /**
     * Sim Activation
     */
    @POST("sim-activation")
    fun simActivation(@Body req: SimActivationRequestModel): Observable<Response<Void>>

    /**
     * Sync Contacts
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("devices/wallet-by-phones")
    fun syncContacts(@Body req: List<String>): Observable<Response<List<SyncContactsResponseModel>>>

    /**
     * Packages buy
     */
    @POST("onecall/package")
    fun debit(@Header("pin") pin: String, @Body req: PackageBuyModel): Observable<Response<Void>>

    /**
     * Coroutine form of the package purchase. It posts to the same path as debit with the same
     * "pin" header, but its body is a PackageBuyModelWithMsisdn instead of a PackageBuyModel. It
     * can only be called from a coroutine or another suspend function, and Retrofit suspends the
     * caller until the reply arrives rather than blocking the thread. A 4xx or 5xx reply returns
     * normally and must be checked with isSuccessful or code(). A network failure or timeout is
     * thrown as an exception, so the call needs a try/catch. Because the type is Void, body() is
     * null even when the purchase succeeds.
     */
    @POST("onecall/package")
    suspend fun debitSuspended(@Header("pin") pin: String, @Body req: PackageBuyModelWithMsisdn): Response<Void>

    /**
     * Air Time Top Up
     */
    @POST("onecall/topup")
    fun topUpAirTime(@Body req: AirTimeTopUpModelReq, @Header("pin") pin: String): Observable<Response<Void>>

    /**
     * Auto renew set
     */
    @POST("onecall/change-plan-renew-status")
    fun setAutoRenew(@Body req: AutoRenewSetRequestModel): Observable<Response<Void>>

    /**
     * Get plans
     */
    @GET("plans/?sort=dataMode&sort=price,desc")
    fun getPlans(): Single<Response<List<PlanModel>>>

    /**
     * The query string is fixed inside the path, so Retrofit sends it unchanged. The request path
     * becomes the base URL followed by plans/?sort=dataMode&sort=price,desc. The "sort" key
     * therefore appears twice, first with dataMode and then with price,desc, and the comma stays
     * literal in the URL. This suspend version returns the Response directly, so a non-2xx status
     * comes back as a value and only transport failures are thrown. The path is duplicated in
     * getPlans, so editing the sort in one method and not the other would let the two return plans
     * in different orders.
     */
    @GET("plans/?sort=dataMode&sort=price,desc")
    suspend fun getPlansSuspended(): Response<List<PlanModel>>

    /**
     * Get user profile
     */
    @GET("onecall/profile")
    fun getUserProfile(): Single<UserDetailsModel>

    /**
     * Same GET as getUserProfile, but with different error handling. getUserProfile returns a
     * Single of the bare model, so Retrofit signals any non-2xx status as an HttpException error
     * on that Single. This variant wraps the model in Response, so a 401 or 500 arrives through
     * onNext with body() null and the server's reply in errorBody(). The subscriber must check
     * isSuccessful before reading the profile. The Observable emits one Response and then
     * completes, because each subscription runs exactly one call.
     */
    @GET("onecall/profile")
    fun getUserProfileObs(): Observable<Response<UserDetailsModel>>

    /**
     * Get user details
     */
    @GET("api/users/tune/profile/{phone}")
    fun getUserDetails(@Path("phone") phone: String): Observable<Response<UserDetailsModel>>

    /**
     * Subscribe request
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("easyinvoice/api/service-subscriptions")
    fun subscribeRequest(@Body req: SubscribeRequestModel): Observable<Response<SubscribeResponseModel>>

    /**
     * Get user subscriptions
     */
    @GET("easyinvoice/api/service-subscriptions")
    fun getUserSubscriptions(): Observable<Response<List<SubscribeResponseModel>>>

    /**
     * Get roles
     */
    @GET("easyinvoice/api/subscriber-roles")
    fun getRoles(@Query("serviceGroupTypeId.equals") serviceGroupTypeId: Long): Observable<Response<List<RoleModel>>>

    /**
     * Get service unites
     */
    @GET("easyinvoice/api/service-units/units/{serviceGroupID}")
    fun getServiceUnits(@Path("serviceGroupID") serviceGroupID: String): Observable<Response<List<ServiceUnitModel>>>

    /**
     * Get invoices of unit
     */
    @GET("easyinvoice/api/invoices")
    fun getInvoicesOfUnit(@Query("serviceUnitId.equals") unitID: String): Observable<Response<List<InvoiceModel>>>

    /**
     * Get latest users
     */
    @GET("wallet-users/latest")
    fun getLatestUsers(): Observable<Response<List<LatestUserEntity>>>

    /**
     * Get invoices by parameters
     */
    @GET("easyinvoice/api/invoices")
    fun getInvoiceDetailByParameters(@QueryMap params: Map<String, String>): Observable<Response<List<InvoiceModel>>>

    /**
     * Get vas list
     */
    @GET("api/txn/vas/product")
    fun getVasList(): Observable<Response<VASListResModel>>


    /**
     * Do Sale API (VAS)
     */
    @POST("vas/sale")
    fun vasDoSale(@Body req: DoSaleRequestModel, @Header("pin") pin: String, @Header("device_id_number") device_id_number: String, @Header("lat") lat: String, @Header("lng") lng: String): Observable<Response<PayVasResponseModel>>

    /**
     * Get transaction ID ready to check
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("onecent-transactions")
    @FormUrlEncoded
    fun vasGetTransActionID(@FieldMap map: Map<String, String>): Observable<Response<VASTrasactionIDResponseModel>>

    /**
     * Add Favorites
     */
    @POST("favorite-bills")
    fun addFavorite(@Body req: FavoritesBillModel): Observable<Response<Void>>

    /**
     * Add Vehicle
     */
    @POST("vehicles")
    fun addVehicle(@Body req: VehicleModel): Observable<Response<Void>>

    /**
     * Get Favorites
     */
    @GET("favorite-bills")
    fun getFavorites(): Observable<Response<List<FavoritesBillModel>>>

    /**
     * Wallet Balance
     */
    @GET("wallet/balance")
    fun getWalletBalance(): Observable<Response<List<EWalletResponseModel>>>

    /**
     * Get wallet details
     */
    @GET("wallet-users/info/{wallet_name}")
    fun getWalletDetails(@Path("wallet_name") wallet_name: String): Observable<Response<WalletDetailModel>>

    /**
     * Get wallet details
     */
    @GET("wallet-users/info/{wallet_name}")
    suspend fun getUserWalletDetails(@Path("wallet_name") wallet_name: String): Response<WalletDetailModel>

    /**
     * Set new PIN Code
     */
    @POST("wallet-users/pin")
    fun setPinCode(@Header("newPin") newPin: String, @Header("oldPin") oldPin: String): Observable<Response<Void>>

    /**
     * Wallet activate
     */
    @POST("wallet-users/active")
    fun walletActivate(@Header("pin") pin: String, @Body req: DeviceIdReq, @Query("placement") placement: String): Observable<Response<Void>>

    /**
     * Change phone number
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @PUT("wallet-users/mobile/update/{msisdn}/{reason}")
    fun changeNumber(@Path("msisdn") msisdn: String, @Path("reason") reason: String, @Header("pin") pin: String, @Header("deviceId") deviceId: String): Observable<Response<Void>>

    /**
     * Upload Wallet Avatar
     */
    @Multipart
    @POST("wallet-users/avatar")
    fun uploadAvatar(@Part file: MultipartBody.Part): Observable<Response<Void>>

    /**
     * Upload KYC file
     */
    @Multipart
    @POST("kyc/media")
    fun uploadFileKYC(@Part file: MultipartBody.Part, @Part("idType") idType: RequestBody,@Part("secret") secret: RequestBody): Observable<Response<KYCResponseModel>>


    /**
     * Get wallet account
     */
    @GET("account-balance")
    suspend fun getWalletAccountsSummary(): Response<AccountsBalanceResModel>

    /**
     * Register / update user
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("new-register")
    fun registerUser(@Body req: NewRegistrationRequestModel, @Header("pin") pin: String, @Header("deviceId") deviceId: String): Observable<Response<BazaarPayResponseEntity>>

    /**
     * Register / update user
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @PUT("profile")
    fun updateUser(@Body req: NewRegistrationRequestModel, @Header("deviceId") deviceId: String): Observable<Response<BazaarPayResponseEntity>>

    /**
     * Get charging of wallet details
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("wallet/wallet-topup")
    fun chargeWalletBalance(@Body req: ChargeBalanceModel): Observable<Response<ChargeBalanceResponseModel>>

    /**
     * Pay Bill Function
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("transfer")
    fun transfer(@Body req: TransferMoneyRequestModel, @Header("pin") pin: String, @Header("lat") lat: String, @Header("lng") lng: String): Observable<Response<TransActionHistoryModel>>

    /**
     * Debit service charge
     */
    @GET("wallet-users/extend-reward-expiry")
    fun payServiceCharge(@Header("pin") pin: String, @Header("deviceId") device_id_number: String): Observable<Response<Void>>

    /**
     * Pay Bill Function
     */
    @POST("transfer/new-accounts")
    suspend fun transferMoney(@Body req: TransferMoneyRequestModel, @Header("pin") pin: String, @Header("lat") lat: String, @Header("lng") lng: String): Response<TrackingNumberResponseModel>

    /**
     * Get Transactions history
     */
    @GET("transaction-history")
    fun getTransActionsHistory(@Query("sort") sort: String, @Query("size") size: String): Observable<Response<List<TransActionHistoryModel>>>

    /**
     * Get Transactions details
     */
    @GET("transactions/tracking/{transactionId}")
    fun getTransActionDetail(@Path("transactionId") transactionId: String): Observable<Response<TransActionHistoryModel>>

    /**
     * Get Balance and transactions in month
     */
    @GET("transaction-history/{year}")
    fun getTransactionsInYear(@Path("year") year: String): Observable<Response<List<TransActionMonthModel>>>

    /**
     * get User Account info
     */
    @GET("userinfo")
    @Headers("Content-Type: application/x-www-form-urlencoded", "Accept: application/json")
    fun getUserInfo(): Observable<Response<UserProfileKeyCloakResModel>>

    /**
     * Login
     */
    @POST("login")
    fun login(@Body req: LoginEntity): Observable<Response<TokenModel>>

    /**
     * Transfer request money
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("transfer/request")
    fun requestMoney(@Body req: RequestMoneyReqModel): Observable<Response<RequestMoneyResModel>>

    /**
     * get Token KeyCloak
     */
    @POST("login")
    suspend fun newLogin(@Body req: LoginEntity): Response<TokenModel>

    /**
     * Logout KeyCloak
     */
    @FormUrlEncoded
    @POST("logout")
    fun logOffUserKeyCloak(@Field("token_type_hint") token_type_hint: String, @Field("token") token: String, @Field("client_id") client_id: String, @Field("refresh_token") refresh_token: String): Observable<Response<Void>>


    /**
     * refresh Token KeyCloak
     */
    @FormUrlEncoded
    @POST("token")
    fun refreshTokenKeyCloak(@Field("grant_type") grant_type: String, @Field("client_id") client_id: String, @Field("refresh_token") refresh_token: String): Observable<Response<TokenModel>>

    /**
     * get Token KeyCloak
     */
    @FormUrlEncoded
    @POST("token")
    fun getTokenKeyCloak(@Field("grant_type") grant_type: String, @Field("client_id") client_id: String
                         , @Field("username") username: String, @Field("password") password: String): Observable<Response<TokenModel>>

    /**
     * Wallet WithDraw
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("wallet/wallet-withdraw")
    fun walletWithDraw(@Body req: WalletWithDrawRequestModel, @Header("pin") pin: String, @Header("lat") lat: String, @Header("lng") lng: String): Observable<Response<SubscribeResponseModel>>


    /**
     * Get Notification list
     */
    @GET("notification-histories/by-Tag")
    fun getNotificationsByTag(@Query("sort") sort: String, @Query("size") size: String): Observable<Response<List<NotificationResponseModel>>>

    /**
     * Get Redemption  list
     */
    @GET("notification-histories/type/redemption")
    fun getRedemptions(@Query("sort") sort: String, @Query("size") size: String): Observable<Response<List<NotificationResponseModel>>>

    /**
     * change Notification seen to status
     */
    @GET("notification-histories/by-Tag/seen")
    fun changeNotificationsStatusToSeen(): Observable<Response<Void>>

    /**
     * Get Merchants
     */
    @GET("bazar/merchants/paged")
    fun getMerchants(@Header("lat") lat: String,@Header("lng") lng: String): Observable<Response<BazarResponseModel>>

    /**
     * Introduce Merchant
     */
    @POST("merchant-forms")
    fun introduceMerchant(@Body req: MerchantRequestModel): Observable<Response<MerchantRequestModel>>


    /**
     * get Ads Needed
     */
    @GET("ads/collected")
    fun getAds(): Observable<Response<List<AdsResultsModel>>>

    /**
     * get Products of Merchant
     */
    @GET("bazar/products/paged")
    fun getProducts(@Query("merchantId") merchantId: String): Observable<Response<ProductsResponseModel>>

    /**
     * get Orders History
     */
    @GET("bazar/orders/paged/?sort=Id,desc")
    fun getOrders(): Observable<Response<List<OrderHistoryResponseModel>>>

    /***
     * send Order request to merchant
     */
    @POST("bazar/orders")
    fun sendOrder(@Body req: OrderRequestModel, @Header("lat") lat: String, @Header("lng") lng: String): Observable<Response<OrderResponseModel>>

    /**
     * confirm Payment and Debit client wallet
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("bazar/orders/pay/{orderID}")
    fun payOrder(@Header("pin") pin: String, @Header("lat") lat: String,@Header("lng") lng: String,@Header("deviceId") deviceId: String, @Path("orderID") orderID: String): Observable<Response<SubscribeResponseModel>>


    /***
     * Add user address
     */
    @POST("user-addresses")
    fun addAddress(@Body address: AddAddressReqModel): Observable<Response<AddAddressReqModel>>

    /**
     * Get user addresses
     */
    @GET("user-addresses")
    fun getAddresses(): Observable<Response<List<AddressEntity>>>


    /**
     * Remove address from database
     */
    @DELETE("user-addresses/{id}")
    fun removeAddress(@Path("id") addressID: String): Observable<Response<Void>>


    /**
     * Reject money request
     */
    @GET("request-money/reject/{id}")
    fun rejectMoneyRequest(@Path("id") id: String): Observable<Response<RequestMoneyModel>>

    /**
     * Get Offers
     */
    @GET("offers")
    fun getOffers(): Observable<Response<List<OfferModel>>>

    /**
     * Get Order By ID
     */
    @GET("bazar/orders/{orderID}")
    fun getOrderByID(@Path("orderID") orderID: String):  Observable<Response<GetOrderResponseModel>>

    /**
     * Get Merchant By ID
     */
    @GET("bazar/merchants/{merchantID}")
    fun getMerchantByID(@Path("merchantID") merchantID: String):  Observable<Response<GetMerchantResponseModel>>

    /**
     * get app settings
     */
    @GET("app-setting")
    fun getAppSettings(): Observable<Response<AppSettingModel>>

    /**
     *  vas payment
     */
    @GET("vas")
    fun getVasProductsList(): Observable<Response<JsonObject>>


    /**
     * Coroutine GET that sends nothing but the path, and the caller receives a single
     * MerchantNotificationModelResponse. Unlike getNotificationsByTag, which passes sort and size
     * query values, no paging or ordering values are sent from here. As with the other suspend
     * methods returning Response, a failed HTTP status returns normally and must be checked with
     * isSuccessful before body() is read. A dropped connection or timeout is thrown to the calling
     * coroutine instead. It can only be invoked from a coroutine or another suspend function.
     */
    @GET("MNH-notification-histories")
    suspend fun getMerchantNotificationList(): Response<MerchantNotificationModelResponse>


    /**
     * get Ads
     */
    @GET("ads-posters")
    suspend fun getAdsPosters(): Response<AdsPosterModel>


    /**
     * get MiPay Balance
     */
    @POST("emonei/card-balance")
    suspend fun getMiPayBalance(@Body req: MiPayGetBalanceModel): Response<MiPayGetBalanceResponseModel>

    /**
     * get MiPay Reports
     */
    @POST("emonei/get-report")
    suspend fun MiPayGetReports(@Body req: MiPayGetReportModel): Response<MiPayReportsAllModel>

    //Log out
    @POST("emonei/logout")
    suspend fun MiPayLogOut(@Body req: MiPayGetBalanceModel): Response<MiPayProfileModel>

    /**
     * get MiPay User Profile
     */
    @POST("emonei/query-user-profile")
    suspend fun getMiPayUserProfile(@Body req: MiPayGetBalanceModel): Response<MiPayProfileModel>

    /**
     * This is the first of three emonei reset-password requests in this group: check-username,
     * list-qa and check-qa. Nothing in the interface links them or makes the username check run
     * before the question list or the answer check. The caller sets the sequence and decides what
     * to carry from one response into the next request. Retrofit builds the request from the
     * annotations, not the method name, so the capitalized names here change nothing about the
     * call. A rejected username may come back as a non-2xx Response with a null body, so check
     * isSuccessful first.
     */
    @POST("emonei/reset-password-check-username")
    suspend fun MiPayVerifyUsername(@Body req: MiPayVerifyUserRequestModel): Response<MiPayVerifyUserResponseModel>

    /**
     * Takes the same MiPayVerifyUserRequestModel type as MiPayVerifyUsername, so an object built
     * for the username check can be sent here unchanged to fetch the questions. Like the other
     * suspend methods, it suspends until the reply arrives and throws only on transport failures.
     * A non-2xx status returns with body() null, so callers must check isSuccessful before reading
     * MiPayQuestionsResponseModel. Otherwise an error reply could be handled as if no questions
     * were returned.
     */
    @POST("emonei/reset-password-list-qa")
    suspend fun MiPayGetQuestionsList(@Body req: MiPayVerifyUserRequestModel): Response<MiPayQuestionsResponseModel>

    /**
     * Sends a MiPayCheckAnswerRequestModel, a type separate from the one the two earlier reset
     * steps share, so the caller builds it on its own from whatever the question list gave back.
     * The reply is converted into MiPayCheckQuestionResponseModel only when the status is
     * successful. Otherwise body() is null and the server's message sits in errorBody(). Network
     * failures are thrown to the calling coroutine, not returned.
     */
    @POST("emonei/reset-password-check-qa")
    suspend fun MiPayCheckSecurityAnswer(@Body req: MiPayCheckAnswerRequestModel): Response<MiPayCheckQuestionResponseModel>

    /**
     * GET with no parameters on external-notification-histories. The configured converter turns
     * the reply's JSON array into a List<NotificationModel>. This method passes no query values,
     * so every call fetches the same resource, and any narrowing or sorting of the list has to be
     * done by the caller after it arrives. A non-2xx status returns with a null body() instead of
     * an exception, so check isSuccessful before iterating.
     */
    @GET("external-notification-histories")
    suspend fun getNotificationsList(): Response<List<NotificationModel>>

    /**
     * Sends exactly the same request as getNotificationsList: same HTTP method, same path, no
     * parameters, and the same List<NotificationModel> result. The server cannot tell the two
     * calls apart. Any split between transaction notifications and others comes from how callers
     * treat the returned list, not from this method. Changing the path or adding a query value
     * here affects only this method and leaves getNotificationsList as it is.
     */
    @GET("external-notification-histories")
    suspend fun getTransactionsNotificationsList(): Response<List<NotificationModel>>

    /***
     * send payMiniMerchant request to merchant
     */
    @POST("qr/qr-mini-merchant")
    fun payMiniMerchantByQR(@Body req: MiniMerchantPayRequestModel, @Header("pin") pin: String, @Header("device_id_number") device_id_number: String): Observable<Response<MiniMerchantPayResponseModel>>

    /**
     *  mini merchant payment
     */
    @GET("app-properties/miniMerchantPass")
    suspend fun getMiniMerchantPassword(): Response<MiniMerchantPasswordEntity>

    /**
     * sign up for international users
     */
    @POST("free-register")
    fun freeRegister(@Body req: InternationalRegisterRequestOTPModel): Observable<Response<Void>>

    /**
     * Register Telco
     */
    @POST("onecall/sim/active")
    fun registerTelco(@Body req: TelcoRequestEntity): Observable<Response<BazaarPayResponseEntity>>
    /**
     * Register Request OTP  for international user
     */
    @POST("free-register/otp")
    fun internationalRegisterRequestOTP(@Body req: InternationalRegisterRequestOTPModel): Observable<Response<Void>>

    /**
     * Get user state for the device
     */
    @GET("state")
    @Headers("Content-Type: application/json", "Accept: application/json")
    fun getUserState(@Header("device_id_number") deviceID: String): Observable<Response<UserInfoState>>

    /**
     * Get user state for the device
     */
    @GET("state")
    @Headers("Content-Type: application/json", "Accept: application/json")
    suspend fun getUserInfo(@Header("device_id_number") deviceID: String): Response<UserInfoState>

    /**
     * Update logged user key and DeviceId
     */
    @POST("ekyc-user-key")
    suspend fun postUserKey(@Body req: KycUserKeyModel): Response<Void>


    /**
     * Reset new user password
     */
    @POST("reset-password")
    fun resetPasswordDefineNew(@Header("RESET_PASS_TOKEN") token: String,@Body req: PasswordChangeModel): Observable<Response<Void>>


    /**
     * Request OTP when RESET PASSWORD
     */
    @POST("reset-password/otp")
    fun resetPasswordRequestOTP(@Body req: WalletActivationEntity): Observable<Response<Void>>

    /**
     * Verify OTP when RESET PASSWORD
     */
    @POST("reset-password/otp/verify")
    fun resetPasswordVerifyOTP(@Body req: WalletOTPEntity): Observable<Response<Void>>


}
