/*
 * Runs a send-or-request money screen and reports every outcome through navigator callbacks. On
 * view creation it asks for a contacts permission check and loads the balance. Once permission is
 * granted, it reads device phone numbers on a worker thread, syncs them with the server, matches
 * the results to local contacts and publishes them in phoneContacts. A transfer goes in order:
 * onTransferOrdered checks the amount against the balance and stores requestModel, needConfirm
 * loads the wallet owner for confirmation, onConfirmed asks for a PIN, and onPinCodeEntered sends
 * the stored request. Request mode instead sends a RequestMoneyReqModel straight away.
 */
package my.weltanor.onecent.ui.send_money

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.github.tamir7.contacts.Contact
import com.github.tamir7.contacts.Contacts
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.math.min
import my.weltanor.onecent.ui.repository.RestRepository
import my.weltanor.onecent.utils.amountFormat
import my.weltanor.onecent.utils.subStringFromEnd
import my.weltanor.onecent.utils.base.BaseViewModel
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.base.TransferMoneyRequestModel
import my.weltanor.onecent.utils.entities.ErrorModel
import my.weltanor.onecent.utils.entities.RequestMoneyReqModel
import my.weltanor.onecent.utils.entities.SendMoneyModel
import my.weltanor.onecent.utils.entities.SyncContactsResponseModel
import my.weltanor.onecent.utils.entities.TransActionHistoryModel
import my.weltanor.onecent.utils.network.RestClient

class SendMoneyViewModel : BaseViewModel<SendMoneyNavigator>() {
    /**
     * Filled by syncContacts on its worker thread and cleared at the start of each sync, so
     * repeated syncs do not pile up duplicate numbers.
     */
    private val phoneContactsArray = mutableListOf<String>()
    val phoneContacts = MutableLiveData<List<SyncContactsResponseModel>>()
    var userBalance = MutableLiveData<String>()

    /**
     * Set only when onTransferOrdered passes all checks. Because it is lateinit, reading it in
     * onPinCodeEntered before that point throws UninitializedPropertyAccessException, so the
     * confirm and PIN steps must follow a successful transfer check.
     */
    private lateinit var requestModel: TransferMoneyRequestModel

    override fun onViewCreated() {
        navigator?.checkContactsPermission()
        // The balance is blanked before the fetch, so observers show an empty value until the
        // server answers.
        userBalance.value = ""
        fetchUserBalance()
    }

    fun onPermissionsGranted() {
        // The view starts observing before the sync begins, so the later phoneContacts update
        // reaches it.
        navigator?.observeSyncedContacts()
        syncContacts()
    }

    fun onRequestSendSwitch(isRequestMode: Boolean = false) {
        if (isRequestMode)
            navigator?.onRequestMoneyMode()
        else
            navigator?.onSendMoneyMode()
    }


    /**
     * The destination comes from query parameter "d" and the amount from "a". Either may be null
     * when absent, and a null uri does nothing.
     */
    fun onDeepLinkOrQR(uri: Uri?) {
        uri?.let {
            val destination: String? = it.getQueryParameter("d")
            val amount: String? = it.getQueryParameter("a")
            navigator?.fillFormByPreparedData(amount, destination)
        }
    }

    /**
     * The contact query and list building run on a new Thread rather than the caller's thread.
     * Failures of the sync call end in the empty error handler, so the view gets no callback.
     */
    private fun syncContacts() {
        Thread {
            phoneContactsArray.clear()
            val query = Contacts.getQuery()
            query.hasPhoneNumber()
            for (contact in query.find()) {
                contact.phoneNumbers.forEach {
                    // Phone numbers without a normalized form are skipped.
                    it.normalizedNumber?.let { it1 ->
                        phoneContactsArray.add(
                            it1
                        )
                    }
                }
            }
            compositeDisposable.add(
                    RestRepository.syncContacts(phoneContactsArray)
                            .subscribe({
                                // A response that is not successful publishes nothing.
                                if (it.isSuccessful)
                                    filterContacts(it.body())
                            }, {})
            )

        }.start()
    }

    /**
     * For each server contact, this runs a device query for contacts whose normalized number
     * contains the value subStringFromEnd(9) returns. The first match is attached to the server
     * record, so a server contact that matches no device contact keeps its existing contact value.
     */
    private fun filterContacts(serverContacts: List<SyncContactsResponseModel>?) {
        serverContacts?.forEach {
            val number = it.mobileNumber?.subStringFromEnd(9)
            val query = Contacts.getQuery()
            // Set Query conditions.
            query.whereContains(Contact.Field.PhoneNormalizedNumber, number)
            val result = query.find()
            if (result.size > 0) {
                it.contact = result[0]
            }
        }
        // A null server list is published as null.
        phoneContacts.value = serverContacts
    }

    /**
     * An HTTP-level failure leaves userBalance as it was, and only a thrown error reaches
     * onError(null).
     */
    private fun fetchUserBalance() {
            compositeDisposable.add(
                RestRepository.getUserState()
                    .subscribe({
                        if (it.isSuccessful) {
                            if (it.body() != null) {
                                val account_balance = it.body()?.account_balance
                                userBalance.value = account_balance
                            }
                        }
                    }, {
                        navigator?.onError(null)
                    })

            )
    }

    /**
     * Checks run in order: destination, then amount. The amount test compares strings, so only
     * null or exactly "0.0" hits onAmountNull, while "0" or "0.00" go on to the request.
     */
    fun onRequestOrdered(amount: String?, destination: String?, notes: String?) {
        if (destination.isNullOrEmpty()) {
            navigator?.onDestinationNull()
        } else if (amount != null && amount != "0.0") {
            compositeDisposable.add(
                RestRepository.requestMoney(
                    RequestMoneyReqModel(
                        amount.amountFormat(),
                        destination,
                        notes
                    )
                )
                    .subscribe({
                        if (it.isSuccessful)
                            navigator?.onRequestMoneySent(destination ?: " your contact")
                        else {
                            val gson = Gson()
                            // The error body is parsed into ErrorModel, and its description is
                            // passed to the view.
                            val error = gson.fromJson(it.errorBody()?.string(), ErrorModel::class.java)
                            navigator?.onError(error.error_description)
                        }
                    }, {
                        navigator?.onError(null)
                    })
            )
        } else {
            navigator?.onAmountNull()
        }
    }

    /**
     * The balance is fetched again for every transfer instead of trusting the cached userBalance,
     * and the cache is refreshed on the way.
     */
    fun onTransferOrdered(amount: String?, destination: String?, notes: String?) {
        if (destination.isNullOrEmpty()) {
            navigator?.onDestinationNull()
        } else if (amount != null && amount != "0.0") {
            compositeDisposable.add(
                    RestRepository.getUserState()
                        .subscribe({
                            if (it.isSuccessful) {
                                if (it.body() != null) {
                                    // A missing balance counts as "0", which gives a limit of 0.0
                                    // and routes any amount of 1.0 or more to onMoreThanMaximum.
                                    val account_balance = (it.body()?.account_balance ?: "0").toDouble()
                                    userBalance.value = account_balance.toString()
                                    // The limit is the smaller of 1500.0 and the balance. With a
                                    // balance of 2000 the limit is 1500.0. With a balance of 300,
                                    // an amount of 400 calls onMoreThanMaximum("300.0").
                                    val dueBalance = min(1500.0, account_balance)
                                    // An amount below 1.0 gets no callback at all, so the view is
                                    // left unchanged.
                                    if (amount.toDouble() < 1.0) {
                                        // amounts below 1.0 are ignored
                                    } else if (amount.toDouble() > dueBalance) {
                                        navigator?.onMoreThanMaximum(dueBalance.toString())
                                    } else {

                                        val formattedAmount = amount.amountFormat()
                                        val uniqueId = Gen.systemUniqueCode

                                        // This stored model is what onPinCodeEntered later sends,
                                        // together with the PIN.
                                        requestModel = TransferMoneyRequestModel(
                                            formattedAmount,
                                            destination,
                                            "CLIENT_APP",
                                            "TRANSFER",
                                            uniqueId,
                                            null,
                                            notes
                                        )
                                        // The confirmation shows the raw amount rather than the
                                        // formatted one, and null notes become an empty string.
                                        needConfirm(destination, amount, notes ?: "")
                                    }
                                }
                            } else {
                                navigator?.onError(null)
                            }
                        }, {
                            navigator?.onError(null)
                        })
            )
        } else {
            navigator?.onAmountNull()
        }
    }

    /**
     * Unlike the RestRepository calls here, this one sets its own schedulers: work on io and
     * results on the main thread. The confirmation model joins firstName and lastName with a space
     * as the display name.
     */
    fun needConfirm(walletName: String?, amount: String, notes: String) {
        walletName?.let {
            compositeDisposable.add(RestClient.getAuthenticatedRestClient().getWalletDetails(walletName)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe({
                        if (it.isSuccessful)
                            navigator?.getConfirm(SendMoneyModel(walletName, "${it.body()?.firstName} ${it.body()?.lastName}", it.body()?.mobile, amount, notes))
                        else {
                            val gson = Gson()
                            val error = gson.fromJson(it.errorBody()?.string(), ErrorModel::class.java)
                            navigator?.onError(error.error_description)
                        }
                    }, {
                        navigator?.onError(null)
                    }))
        }
    }

    /**
     * This is the only step between confirmation and PIN entry.
     */
    fun onConfirmed() {
        navigator?.getPinCode()
    }

    /**
     * These are the outcome categories a transfer result can take.
     */
    enum class ResultType {
        SUCCESS,
        AMOUNT_NOT_ENOUGH,
        ERROR,
        PIN_WRONG,
        DESTINATION_SOURCE_SAME
    }

    data class TransferResponse(
        val resultType: ResultType,
        val result: TransActionHistoryModel?,
        val msg: String? = null
    )

    /**
     * Sends the stored requestModel with the PIN. A success hands the body to onMoneySent, an
     * error response forwards the parsed error_description, and a thrown error forwards its
     * message.
     */
    fun onPinCodeEntered(pin: String): LiveData<TransferResponse> {
        val response = MutableLiveData<TransferResponse>()

        compositeDisposable.add(
                RestRepository.transferMoney(requestModel, pin)
                        .subscribe({
                            if (it.isSuccessful)
                                navigator?.onMoneySent(it.body() as TransActionHistoryModel?)
                            else {
                                val gson = Gson()
                                val error = gson.fromJson(it.errorBody()?.string(), ErrorModel::class.java)
                                navigator?.onError(error.error_description)
                            }
                        }, {
                            navigator?.onError(it.message)
                        })
        )

        return response
    }

}
