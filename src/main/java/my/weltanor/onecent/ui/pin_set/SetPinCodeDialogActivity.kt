/*
 * Screen where the user types a new PIN twice and saves it. When firstPin reports an entered PIN,
 * secondPin is enabled and focused. Tapping setPin compares the two entries, hashes a matching PIN
 * with Gen.hashString and passes it to SetPinViewModel. The view model replies through
 * SetPinCodeContract, and each reply clears the button's loading state and shows an alert. On
 * success the screen also finishes after a wait.
 */
package my.weltanor.onecent.ui.pin_set

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import kotlinx.android.synthetic.main.activity_set_pin_code_dialog.*
import my.weltanor.onecent.R
import my.weltanor.onecent.utils.AppUtils
import my.weltanor.onecent.utils.finishAfterWhile
import my.weltanor.onecent.utils.base.BaseActivity
import my.weltanor.onecent.utils.base.Gen

class SetPinCodeDialogActivity : BaseActivity(true), SetPinCodeContract {
    private var viewModel: SetPinViewModel? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_pin_code_dialog)
        viewModel = ViewModelProvider(this).get(SetPinViewModel::class.java)
        // The view model reports only through navigator, so this must be set before setPinCode can
        // be called.
        viewModel?.navigator = this
        viewModel?.onViewCreated()
        firstPin.setOnPinEnteredListener {
            secondPin.isEnabled = true
            secondPin.requestFocus()
        }
        setPin.setOnClickListener {
            // An empty first PIN does nothing, but a filled first PIN with an empty second one
            // fails the match check below.
            if (firstPin.text.isNullOrEmpty()) return@setOnClickListener
            if (firstPin.text.toString() == secondPin.text.toString()) {
                // Only the hash of the PIN is passed on, never the typed digits.
                viewModel?.setPinCode(Gen.hashString(firstPin.text.toString()))
                setPin.showLoading(true)
            } else AppUtils.showAlert(
                this,
                null,
                getString(R.string.pin_codes_not_match),
                true
            )
        }
    }


    override fun onPinIncorrect() {
        setPin.showLoading(false)
        AppUtils.showAlert(this, null, getString(R.string.error_pin_server), true)
    }

    override fun onPinCorrect() {
        setPin.showLoading(false)
        AppUtils.showAlert(this, null, getString(R.string.pin_defined), false)
        finishAfterWhile(3000)
    }
}
