/*
 * Dialog screen for changing the PIN. The user first types the current PIN, which unlocks the
 * new-PIN field. Completing the new PIN sends both values to EditPinViewModel. The view model
 * reports back through the EditPinNavigator methods this activity implements: on success the
 * dialog closes, and on error a toast is shown. A forget link replaces this dialog with the
 * OTP-based reset dialog.
 */
package my.weltanor.onecent.ui.pin_edit

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.alimuzaffar.lib.pin.PinEntryEditText
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.pin_forget.ForgetPinCodeDialogActivity
import my.weltanor.onecent.utils.base.BaseActivity
import my.weltanor.onecent.utils.customViews.MyTextView
import my.weltanor.onecent.utils.toast
import my.weltanor.onecent.utils.toastError

class EditPinCodeDialogActivity : BaseActivity(true), EditPinNavigator {
    private var viewModel: EditPinViewModel? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_pin_code_dialog)
        // The navigator is attached before onViewCreated so that any callback from the view model
        // has a target.
        viewModel = ViewModelProvider(this).get(EditPinViewModel::class.java)
        viewModel?.setNavigator(this)
        viewModel?.onViewCreated()
        findViewById<PinEntryEditText>(R.id.currentPin).setOnPinEnteredListener(object :
            PinEntryEditText.OnPinEnteredListener {
            override fun onPinEntered(str: CharSequence) {
                // Unlocks and focuses the new-PIN field once the current PIN is complete, which
                // steers the user to enter the PINs in order.
                findViewById<PinEntryEditText>(R.id.newPin).isEnabled = true
                findViewById<PinEntryEditText>(R.id.newPin).requestFocus()
            }
        })
        findViewById<PinEntryEditText>(R.id.newPin).setOnPinEnteredListener(object :
            PinEntryEditText.OnPinEnteredListener {
            override fun onPinEntered(str: CharSequence) {
                val currentPin =
                    findViewById<PinEntryEditText>(R.id.currentPin).text.toString()
                val newPin = str.toString()
                // The current PIN is read from its field at this moment, so it reflects any edits
                // made after it was first completed.
                viewModel?.changePin(currentPin, newPin)
            }

        })
        findViewById<MyTextView>(R.id.forget).setOnClickListener {
            startActivity(Intent(mActivity, ForgetPinCodeDialogActivity::class.java))
            // Finishing here means the change dialog is not left underneath the reset dialog.
            finish()
        }
    }

    override fun onSuccess() {
        toast(getString(R.string.pin_code_changed))
        finish()
    }

    override fun onError(msg: String?) {
        // A null message, for example from a throwable with no message, falls back to the generic
        // connection error.
        toastError(msg ?: getString(R.string.connection_error))
    }
}
