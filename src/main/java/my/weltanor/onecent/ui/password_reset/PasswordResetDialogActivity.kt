/*
 * Drives a three-step password reset screen: the user picks a country and requests an OTP for a
 * mobile number, enters the received code, then sets a new password. Button and pin listeners call
 * PasswordResetViewModel, which answers through the PasswordResetNavigator callbacks implemented
 * here. Each successful callback hides one container and shows the next, and the last one closes
 * the screen. The chosen dial code is kept in mobilePrefix, and the view model's countdown text is
 * shown in the timer view.
 */
package my.weltanor.onecent.ui.password_reset

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import com.alimuzaffar.lib.pin.PinEntryEditText
import com.google.android.material.textfield.TextInputEditText
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.spinner.CustomSpinnerView
import my.weltanor.onecent.ui.spinner.SpinnerDialogFragment
import my.weltanor.onecent.utils.AppUtils
import my.weltanor.onecent.utils.GsonUtils
import my.weltanor.onecent.utils.base.BaseActivity
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.base.PrefixEditText
import my.weltanor.onecent.utils.customViews.MyButton
import my.weltanor.onecent.utils.customViews.MyTextView
import my.weltanor.onecent.utils.entities.CountryModelX
import my.weltanor.onecent.utils.toast
import my.weltanor.onecent.utils.toastError

class PasswordResetDialogActivity: BaseActivity(true), PasswordResetNavigator, CustomSpinnerView.OnSpinnerSelectedItemListener {

    private var viewModel: PasswordResetViewModel? = null
    /**
     * Dial code put before the typed number. It starts at +60 to match the spinner's first hint,
     * and onItemSelected replaces it.
     */
    private var mobilePrefix = "+60"

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so the value is already in place when the base class's
        // onCreate runs.
        needsAuthenticate = false
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_password_reset_dialog)
        viewModel = ViewModelProvider(this).get(PasswordResetViewModel::class.java).apply {
            navigator = this@PasswordResetDialogActivity
        }.also {
            it.onViewCreated()
        }

        findViewById<MyButton>(R.id.requestOTP).setOnClickListener {
            if(findViewById<PrefixEditText>(R.id.mobile).text?.length==0){
                findViewById<PrefixEditText>(R.id.mobile).error = getString(R.string.enter_mobile)
                return@setOnClickListener
            }
            // Both parts are trimmed and joined: prefix +60 with typed 123456789 gives
            // +60123456789.
            viewModel?.requestOTP(mobilePrefix.trim()+findViewById<PrefixEditText>(R.id.mobile).text?.trim())
        }
        // Shows the mm:ss countdown that starts after each successful OTP request; null values are
        // skipped.
        viewModel?.counterTimerState?.observe(this, androidx.lifecycle.Observer {
            if(it!=null){
                findViewById<MyTextView>(R.id.timer).text = it
            }
        })

        findViewById<PinEntryEditText>(R.id.otpCode).setOnPinEnteredListener { value ->
            viewModel?.verifyOTP(value.toString())
        }

        findViewById<MyButton>(R.id.resetPassword).setOnClickListener {
            // Only a password accepted by Gen.validatePassword reaches the view model; otherwise
            // the field shows an error.
            if(Gen.validatePassword(findViewById<TextInputEditText>(R.id.password).text.toString())){
                viewModel?.setNewPassword(findViewById<TextInputEditText>(R.id.password).text.toString())
            }
            else{
                findViewById<TextInputEditText>(R.id.password).error = getString(R.string.password_not_valid)
            }
        }

        prepareCountries()
        findViewById<CustomSpinnerView>(R.id.countrySpinner).setHint("(+60) Malaysia")
    }

    override fun onOtpSent() {
        findViewById<LinearLayout>(R.id.requestOTPContainer).visibility = View.GONE
        findViewById<LinearLayout>(R.id.verifyOTPContainer).visibility = View.VISIBLE
        findViewById<PinEntryEditText>(R.id.otpCode).isEnabled = true
        findViewById<PinEntryEditText>(R.id.otpCode).focus()
        toast(getString(R.string.otp_sent))
    }

    override fun onOtpWrong() {
        toastError(getString(R.string.otp_wrong))
        findViewById<PinEntryEditText>(R.id.otpCode).setText("")
    }

    override fun onOtpVerified() {
        findViewById<LinearLayout>(R.id.verifyOTPContainer).visibility = View.GONE
        findViewById<LinearLayout>(R.id.resetPassContainer).visibility = View.VISIBLE
        toast(getString(R.string.enter_pass))
    }

    override fun onPasswordUpdated() {
        toast(getString(R.string.pass_updated))
        // Finishing ends the flow, and the view model's countdown is then stopped in its
        // onCleared.
        finish()
    }

    override fun onError(msg: String?) {
        // A null message falls back to the generic connection error, as happens when the
        // new-password call fails outright.
        toastError(msg ?: getString(R.string.connection_error))
    }

    private fun prepareCountries() {
        // Each countries.json entry becomes one spinner item titled like "(dial code) name", with
        // its flag looked up by country code.
        val json = Gen.readJSONFromAsset("countries.json", this)
        val countryList = GsonUtils.fromJsonList<CountryModelX>(json.toString())
        findViewById<CustomSpinnerView>(R.id.countrySpinner).items = (countryList.map {
            SpinnerDialogFragment.SpinnerDataModel(title = "(${it.dial_code}) ${it.name}", icon = AppUtils.getCountryFlagByCode(it.code), id = it.hashCode(), code = it.dial_code, name = it.name)
        })
        findViewById<CustomSpinnerView>(R.id.countrySpinner).selectHandler = this
    }

    override fun onItemSelected(item: SpinnerDialogFragment.SpinnerDataModel) {
        // A null dial code leaves the field prefix empty but sets mobilePrefix back to +60.
        findViewById<PrefixEditText>(R.id.mobile).setPrefix(item.code ?: "")
        mobilePrefix = item.code ?: "+60"
        findViewById<CustomSpinnerView>(R.id.countrySpinner).setHint("Country")
    }

}
