/*
 * Dialog for resetting a forgotten PIN in two steps: an OTP code, then a new PIN. When the view
 * model's view is created, it requests an OTP. The view model then drives the screen through
 * ForgetPinNavigator. onOtpSent unlocks the OTP field, onOtpVerified unlocks the new-PIN field,
 * and onPinUpdated closes the dialog.
 */
package my.weltanor.onecent.ui.pin_forget

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.alimuzaffar.lib.pin.PinEntryEditText
import my.weltanor.onecent.R
import my.weltanor.onecent.utils.base.BaseActivity
import my.weltanor.onecent.utils.toast
import my.weltanor.onecent.utils.toastError

class ForgetPinCodeDialogActivity : BaseActivity(true), ForgetPinNavigator {
    private var viewModel: ForgetPinViewModel? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forget_pin_code_dialog)
        viewModel = ViewModelProvider(this).get(ForgetPinViewModel::class.java)
        viewModel?.setNavigator(this)
        viewModel?.onViewCreated()
        findViewById<PinEntryEditText>(R.id.otpCode).setOnPinEnteredListener(object :
            PinEntryEditText.OnPinEnteredListener {
            override fun onPinEntered(otp: CharSequence) {
                // Each completed OTP entry is sent for verification.
                viewModel?.verifyOTP(otp.toString())
            }
        })
        findViewById<PinEntryEditText>(R.id.newPin).setOnPinEnteredListener(object :
            PinEntryEditText.OnPinEnteredListener {
            override fun onPinEntered(pin: CharSequence) {
                // The view model ignores this call until an OTP has been verified successfully.
                viewModel?.setNewPIN(pin.toString())
            }
        })
    }

    override fun onOtpSent() {
        findViewById<PinEntryEditText>(R.id.otpCode).isEnabled = true
        findViewById<PinEntryEditText>(R.id.otpCode).focus()
        toast(getString(R.string.otp_sent))
    }

    override fun onOtpWrong() {
        toastError(getString(R.string.otp_wrong))
        // Clearing the text lets the user type a fresh code, which fires the OTP listener again.
        findViewById<PinEntryEditText>(R.id.otpCode).setText("")
    }

    override fun onOtpVerified() {
        findViewById<PinEntryEditText>(R.id.newPin).isEnabled = true
        findViewById<PinEntryEditText>(R.id.newPin).focus()
        toast(getString(R.string.enter_new_pin))
    }

    override fun onPinUpdated() {
        toast(getString(R.string.pin_updated))
        finish()
    }

    override fun onError(msg: String?) {
        toastError(msg ?: getString(R.string.connection_error))
    }
}
