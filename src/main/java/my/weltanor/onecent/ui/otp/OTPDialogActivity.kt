/*
 * Shows a dialog-style screen that asks for a one-time code and drives it through
 * OTPDialogViewModel, which answers through the OTPNavigator methods implemented here. On a fresh
 * start it asks for the user's mobile number and then an OTP; once the OTP is sent, the code field
 * is enabled and focused. An entered code is sent for checking. A valid code leads to a pin-status
 * check, which either opens SetPinCodeDialogActivity or closes this screen. The code field's
 * enabled state and the title text survive recreation through the saved bundle.
 */
package my.weltanor.onecent.ui.otp

import android.os.Bundle

import androidx.lifecycle.ViewModelProvider

import com.alimuzaffar.lib.pin.PinEntryEditText

import my.weltanor.onecent.R
import my.weltanor.onecent.ui.pin_set.SetPinCodeDialogActivity
import my.weltanor.onecent.ui.pincode.PinHandler
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.base.BaseActivity
import my.weltanor.onecent.utils.customViews.MyTextView
import my.weltanor.onecent.utils.start
import my.weltanor.onecent.utils.toast
import my.weltanor.onecent.utils.toastError

class OTPDialogActivity : BaseActivity(true), PinHandler, OTPNavigator {
    override fun onPinEntered(pin: String) {
    }

    override fun onPinCanceled() {
        toastError(getString(R.string.tnx_needs_pin))
        finish()
    }

    private var viewModel: OTPDialogViewModel? = null

    override fun onOtpSent(sent: Boolean) {
        if (sent) {
            findViewById<PinEntryEditText>(R.id.otp).isEnabled = true
            findViewById<PinEntryEditText>(R.id.otp).focus()
            toast(getString(R.string.otp_sent))
        } else {
            toastError(getString(R.string.otp_error))
        }
    }

    override fun onOtpValidate(isValid: Boolean) {
        if (isValid) {
            toast(getString(R.string.device_activated))
        } else {
            toastError(getString(R.string.otp_wrong))
        }
    }

    /**
     * A rejected or failed pin request is shown with the connection error text.
     */
    override fun onPinIncorrect() {
        toastError(getString(R.string.connection_error))
    }

    override fun onPinCorrect() {
        toast(getString(R.string.wallet_activated))
        finish()
    }

    override fun onUserNotFound() {
        toastError(getString(R.string.mobile_not_found))
    }

    /**
     * The pin setup screen is started before this one finishes, so it takes this screen's place.
     */
    override fun onNeedsPin() {
        start(SetPinCodeDialogActivity::class.java)
        finish()
    }

    override fun onNotNeedsPin() {
        finish()
    }

    override fun onSendOTPError(msg: String) {
        toastError(msg)
    }

    /**
     * A number shorter than four characters makes substring throw; "0123456789" gives "6789".
     * After the first call the placeholder is gone, so later calls leave the title unchanged.
     */
    override fun onUserMobile(mobile: String) {
        // Fills the "####" placeholder in the title with the last four digits of the number
        findViewById<MyTextView>(R.id.otpTitle)
            .text = findViewById<MyTextView>(R.id.otpTitle).text.toString()
            .replace("####", mobile.substring(mobile.length - 4))
    }

    override fun onUserMobileNotFound() {
        toastError(getString(R.string.mobile_not_found))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_otp_dialog)
        // Touches outside the dialog window leave it open.
        setFinishOnTouchOutside(false)

        // After a configuration change the provider returns the same view model, so the navigator
        // is set again to point at this new activity.
        viewModel = ViewModelProvider(this).get(OTPDialogViewModel::class.java)
        viewModel?.setNavigator(this)
        // Only a fresh start requests an OTP; on recreation the saved state is restored and no new
        // code is sent.
        if (savedInstanceState == null) {
            viewModel?.onOTPRequest()
        } else {
            // If the key is missing the result is false, so the field stays disabled until an OTP
            // is sent.
            findViewById<PinEntryEditText>(R.id.otp).isEnabled =
                savedInstanceState.getBoolean("otpEnabled")
            savedInstanceState.getCharSequence("otpTitle")?.let {
                findViewById<MyTextView>(R.id.otpTitle).text = it
            }
        }

        findViewById<MyTextView>(R.id.sendBTN).setOnClickListener {
            viewModel?.onOTPRequest()
        }

        // This fires once the pin view is filled; the keyboard is hidden before the code goes to
        // the view model.
        findViewById<PinEntryEditText>(R.id.otp)
            .setOnPinEnteredListener { text ->
                Gen.hideKeyboard(mActivity)
                viewModel?.checkOTP(text.toString())
            }

        findViewById<MyTextView>(R.id.logOffBTN).setOnClickListener {
            finish()
            Gen.logOffUser()
        }
    }

    /**
     * Saves the two values that onCreate restores, under the same keys.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("otpEnabled", findViewById<PinEntryEditText>(R.id.otp).isEnabled)
        outState.putCharSequence("otpTitle", findViewById<MyTextView>(R.id.otpTitle).text)
    }


}
