/*
 * Runs the airtime top-up screen: it shows the wallet balance from the dashboard view model,
 * checks the typed amount against a RM3 minimum and the balance, asks for a PIN in a bottom sheet,
 * and then sends the top-up request. The amount and balance fields are shared state. The click
 * handler writes amount, the user-state observer writes walletBalance, and onPinEntered reads
 * amount later, once the PIN sheet calls back through PinHandler. The request's subscription is
 * kept so that onDestroy can dispose it.
 */
package my.weltanor.onecent.ui.airTimeTopUp

import android.os.Bundle
import android.widget.ImageButton
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.dashboard.DashboardViewModel
import my.weltanor.onecent.ui.pincode.PinCodeFragmentBottomSheet
import my.weltanor.onecent.ui.pincode.PinHandler
import my.weltanor.onecent.utils.AppUtils
import my.weltanor.onecent.utils.alert
import my.weltanor.onecent.utils.finishAfterWhile
import my.weltanor.onecent.utils.base.BaseActivity
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.base.PrefixCurrencyEditText
import my.weltanor.onecent.utils.customViews.CustomButton
import my.weltanor.onecent.utils.customViews.MyTextView
import my.weltanor.onecent.utils.entities.AirTimeTopUpModelReq
import my.weltanor.onecent.utils.entities.ErrorModel
import my.weltanor.onecent.utils.network.RestClient

class AirTimeTopUpActivity : BaseActivity(), PinHandler {
    /**
     * Holds the pending top-up request so onDestroy can dispose it.
     */
    private var disposable: Disposable? = null
    private var viewModelDashboard: DashboardViewModel? = null
    /**
     * Set by the last top-up tap that passed the checks, then read by onPinEntered after the PIN
     * sheet returns.
     */
    var amount: Double = 0.0
    /**
     * Stays 0.0 until the first user state arrives, so before that any positive amount takes the
     * "balance is not enough" branch.
     */
    private var walletBalance : Double =0.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_airtime_topup)
        viewModelDashboard = ViewModelProvider(this).get(DashboardViewModel::class.java)
        // Each user-state update refreshes both the shown balance and the numeric balance used for
        // validation.
        viewModelDashboard?.getUserState()?.observe(this) {
            findViewById<MyTextView>(R.id.balance).text = getString(R.string.available_balance) + " : RM" + it.account_balance
            walletBalance =  it?.account_balance?.toDouble() ?: 0.0
        }

        findViewById<ImageButton>(R.id.back).setOnClickListener {
            onBackPressed()
        }
        observeVM()
        // Each preset writes a fixed value into the amount field; the top-up handler then parses
        // whatever text the field shows.
        findViewById<MyTextView>(R.id.p3).setOnClickListener {
            findViewById<PrefixCurrencyEditText>(R.id.amountEdt).setText("300")
        }
        findViewById<MyTextView>(R.id.p5).setOnClickListener {
            findViewById<PrefixCurrencyEditText>(R.id.amountEdt).setText("500")
        }
        findViewById<MyTextView>(R.id.p10).setOnClickListener {
            findViewById<PrefixCurrencyEditText>(R.id.amountEdt).setText("1000")
        }
        findViewById<MyTextView>(R.id.p20).setOnClickListener {
            findViewById<PrefixCurrencyEditText>(R.id.amountEdt).setText("2000")
        }
        findViewById<MyTextView>(R.id.p30).setOnClickListener {
            findViewById<PrefixCurrencyEditText>(R.id.amountEdt).setText("3000")
        }
        findViewById<CustomButton>(R.id.topup).setOnClickListener {
            // Commas and spaces are stripped before parsing, so "1,000.50" becomes 1000.5.
            val  parseString = findViewById<PrefixCurrencyEditText>(R.id.amountEdt).text.toString()
            amount = parseString.replace(",","")
                .replace(" ", "").trim().replace("\\s+", "").toDouble()
            // Branch order matters: zero reports "mandatory", 0 to 2.99 reports the RM3 minimum,
            // and exactly 3.0 goes to the PIN prompt only when the wallet balance covers it.
            if (amount == 0.0) findViewById<PrefixCurrencyEditText>(R.id.amountEdt).setError(
                getString(R.string.amount_is_mandatory)
            )
            else if (amount!! <= 2.99 && 0 <= amount!!) findViewById<PrefixCurrencyEditText>(R.id.amountEdt).setError(
                getString(R.string.amount_should_more_than) + " RM3"
            )
            else if (amount == 3.0 && amount <= walletBalance) {
                openPIN()
            }else if (amount <= walletBalance && 3 <= amount){
                openPIN()
            }else{
                val string = getString(R.string.balance_is_not_enough)
                findViewById<PrefixCurrencyEditText>(R.id.amountEdt).setError(string)
                // The error is shown twice: on the field and as an alert dialog.
                AppUtils.showAlert(mActivity,null,string,true)
            }
        }
    }

    private fun openPIN(){
        val pi = PinCodeFragmentBottomSheet.getInstance()
        pi.pinHandler = this
        // Skips show when the sheet instance is already attached, so repeated taps do not add it a
        // second time.
        if (!pi.isAdded)
            pi.show(supportFragmentManager, PinCodeFragmentBottomSheet.getTag())
    }

    /**
     * Cancelling the PIN leaves the screen as it was, so the user can edit the amount and tap
     * again.
     */
    override fun onPinCanceled() {

    }

    override fun onPinEntered(pin: String) {
        findViewById<CustomButton>(R.id.topup).showLoading(true)
        // toInt truncates the amount, so 10.75 is sent as 10; the PIN travels as a separate
        // argument.
        disposable = RestClient.getAuthenticatedRestClient()
            .topUpAirTime(
                AirTimeTopUpModelReq(
                    amount!!.toInt(),
                    Gen.getSystemUniqueCode(),
                    "0",
                    "0"
                ),pin
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                findViewById<CustomButton>(R.id.topup).showLoading(false)
                if (it.isSuccessful) {
                    AppUtils.showAlert(
                        mActivity, null, getString(R.string.simbalance_increased), false
                    )
                    // Closes the screen after a delay of 4000 so the success alert stays visible
                    // first.
                    this.finishAfterWhile(4000)
                } else {
                    try {
                        val gson = Gson()
                        // If the error body is null, Gson returns null and reading
                        // error_description throws; the catch below then shows the generic top-up
                        // error.
                        val errorModel = gson.fromJson(
                            it?.errorBody()?.string(),
                            ErrorModel::class.java
                        )
                        AppUtils.showAlert(
                            mActivity, null,
                            errorModel.error_description,
                            true
                        )
                    } catch (e: Exception) {
                        AppUtils.showAlert(
                            mActivity,
                            null,
                            getString(R.string.error_in_topup),
                            true
                        )
                    }
                }
            }, {
                // A transport failure, as opposed to an HTTP error status, shows the throwable's
                // message.
                findViewById<CustomButton>(R.id.topup).showLoading(false)
                AppUtils.showAlert(mActivity, null, it.message, true)

            })
    }




    override fun onResume() {
        super.onResume()

        // This check runs on every resume, not just the first, and only alerts; it does not block
        // the top-up button.
        if (!inNetworkConnected) this.alert(
            Gen.getStringRes(R.string.no_internet_error)
        )
    }



    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()

    }

    private fun observeVM() {

    }



}
