/*
 * Runs the one-time-code step of international registration as a dialog-style screen that touching
 * outside cannot close. The launching intent supplies the registration request, and the typed code
 * is written into that same object before it is sent to the view model. The screen reacts to four
 * live values: the registration result, the resend result, the countdown text and the end of the
 * countdown.
 */
package my.weltanor.onecent.ui.international_register

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.alimuzaffar.lib.pin.PinEntryEditText
import my.weltanor.onecent.R
import my.weltanor.onecent.utils.AppUtils
import my.weltanor.onecent.utils.base.BaseActivity
import my.weltanor.onecent.utils.customViews.MyTextView
import my.weltanor.onecent.utils.entities.ErrorIn
import my.weltanor.onecent.utils.entities.InternationalRegisterRequestOTPModel
import my.weltanor.onecent.utils.entities.Loading
import my.weltanor.onecent.utils.entities.Response
import my.weltanor.onecent.utils.entities.Success
import my.weltanor.onecent.utils.toast

class InternationalRegisterOTPDialogActivity : BaseActivity(true) {

    var request: InternationalRegisterRequestOTPModel? = null

    var viewModel: InternationalRegisterViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // This is set before super.onCreate, so the base class's onCreate already sees the flag.
        needsAuthenticate = false
        setFinishOnTouchOutside(false)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_international_register_otp_dialog)

        request = intent.getParcelableExtra("register_data")

        // A provider keyed to this activity returns the same view model after a configuration
        // change, so the countdown and pending calls survive rotation.
        viewModel = ViewModelProvider(this).get(InternationalRegisterViewModel::class.java)
        findViewById<MyTextView>(R.id.number).setText("Number : ${request?.mobile}")

        // A fresh launch always starts the countdown. After recreation it starts again only if the
        // retained view model has no timer text yet, so a running countdown is not doubled.
        if (savedInstanceState == null || viewModel?.counterTimerState?.value == null) {
            viewModel?.startCounter()
        }

        findViewById<PinEntryEditText>(R.id.otp).isEnabled = true
        findViewById<PinEntryEditText>(R.id.otp).requestFocus()
        // This fires once the pin field holds a full code, and the whole request, now carrying the
        // code, goes to register.
        findViewById<PinEntryEditText>(R.id.otp).setOnPinEnteredListener {
            request?.otpCode = it.toString()
            viewModel?.register(request!!)
        }

        // Only Success, Loading and ErrorIn change the screen, and any other Response is ignored.
        viewModel?.registerResponse?.observe(this, androidx.lifecycle.Observer<Response> {
            when(it){
                is Success -> {
                    onSuccess()
                }
                is Loading -> {
                    onLoading()
                }
                is ErrorIn -> {
                    onError(it.message)
                }
                else -> {}
            }
        })

        findViewById<MyTextView>(R.id.resend).setOnClickListener {
            // The code is cleared so the resend request does not carry the code typed earlier.
            request?.otpCode = null
            viewModel?.requestOTP(request!!)
        }

        // Loading is not handled here, so a resend shows no progress indicator. A successful
        // resend also restarts the countdown inside the view model.
        viewModel?.otpResponse?.observe(this, androidx.lifecycle.Observer<Response> {
            when(it){
                is Success -> {
                    toast("OTP has been sent")
                }

                is ErrorIn -> {
                    onError(it.message)
                }
                else -> {}
            }
        })

        viewModel?.counterTimerState?.observe(this, androidx.lifecycle.Observer {
            if (it != null) {
                findViewById<MyTextView>(R.id.timer).setText(it)
            }
        })

        viewModel?.counterDone?.observe(this, androidx.lifecycle.Observer {
            if (it) {
                // INVISIBLE keeps the link's space in the layout while the countdown runs.
                findViewById<MyTextView>(R.id.resend).visibility = View.VISIBLE
            } else {
                findViewById<MyTextView>(R.id.resend).visibility = View.INVISIBLE
            }
        })

    }

    private fun onLoading() {
        loading(true)
    }

    private fun onSuccess() {
        loading(false)
        AppUtils.showAlert(
            mActivity, null, "User has been registered", false
        )
        // The 1300 ms delay keeps the success alert visible before the screen returns RESULT_OK
        // with an empty intent.
        Handler(Looper.getMainLooper()).postDelayed({
            setResult(Activity.RESULT_OK, Intent())
            finish()
        }, 1300)
    }

    private fun onError(msg: String?) {
        loading(false)
        AppUtils.showAlert(
            mActivity, null, msg?:"Error in register user", true
        )
    }
}
