/*
 * Runs a dialog-style screen that asks the user to pay a registration fee for the wallet action
 * named by the intent's action type. Tapping the button opens a PIN bottom sheet. When the PIN
 * comes back through PinHandler, the button shows loading and the view model's activate is called
 * with the PIN and the placement text. The view model's LiveData then either shows a success alert
 * and closes the screen, or stops loading and shows the error.
 */
package my.weltanor.onecent.ui.wallet_activation

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.dashboard.DashboardFragment
import my.weltanor.onecent.ui.pincode.PinCodeFragmentBottomSheet
import my.weltanor.onecent.ui.pincode.PinHandler
import my.weltanor.onecent.utils.AppUtils
import my.weltanor.onecent.utils.base.BaseActivity
import my.weltanor.onecent.utils.base.RegionUtil
import my.weltanor.onecent.utils.customViews.CustomButton
import my.weltanor.onecent.utils.customViews.MyEditText
import my.weltanor.onecent.utils.customViews.MyTextView
import my.weltanor.onecent.utils.users.UserProvider

class WalletActivationDialogActivity : BaseActivity(true), PinHandler {
    private var viewModel: WalletActivationViewModel? = null
    private var actionType: DashboardFragment.ActionType = DashboardFragment.ActionType.Activate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallet_activation_dialog)
        // Touches outside the window do not close it.
        setFinishOnTouchOutside(false)
        viewModel = ViewModelProvider(this)[WalletActivationViewModel::class.java]
        observeVM()
        findViewById<CustomButton>(R.id.activate).setOnClickListener {
            openPIN()
        }
        // Requires an "actionType" extra; the non-null cast throws if it is missing or of another
        // type.
        actionType = intent?.getSerializableExtra("actionType") as DashboardFragment.ActionType
        // The fee defaults to 0.0. With currency code C and a fee of 10.0, the subtitle reads "You
        // need to Pay C10.0 to Activate OneCENT Wallet".
        var registrationFee = intent?.getDoubleExtra("registration_fee", 0.0)
        findViewById<MyEditText>(R.id.placement).setText(UserProvider.user?.placement ?: "")

        findViewById<MyTextView>(R.id.formTitle).text=actionType.name+" OneCENT Wallet"
        findViewById<MyTextView>(R.id.subTitle).text="You need to Pay "+RegionUtil.REGION.currency+registrationFee+" to "+actionType.name+" OneCENT Wallet"
        findViewById<CustomButton>(R.id.activate).setText(actionType.name)
    }
    private fun openPIN() {
        val f = PinCodeFragmentBottomSheet.getInstance()
        f.pinHandler = this
        // Shows the sheet only if it is not already added, so repeated taps do not add it twice.
        if (!f.isAdded) f.show(supportFragmentManager, PinCodeFragmentBottomSheet.tag)
    }

    private fun observeVM() {
        viewModel?.apply {
            activationSuccess.observe(this@WalletActivationDialogActivity) {
                // A false value, posted on failure, is ignored here; the error observer stops the
                // loading instead.
                if (it) {
                    findViewById<CustomButton>(R.id.activate).showLoading(false)
                    AppUtils.showAlert(this@WalletActivationDialogActivity, null, getString(R.string.account_activated), false)
                    finish()
                }
            }
            activationError.observe(this@WalletActivationDialogActivity) {
                findViewById<CustomButton>(R.id.activate).showLoading(false)
                AppUtils.showAlert(this@WalletActivationDialogActivity, null, String.format(getString(R.string.error_in_activation), it), true)

            }
        }
    }

    override fun onPinEntered(pin: String) {
        findViewById<CustomButton>(R.id.activate).showLoading(true)
        viewModel?.activate(pin, findViewById<MyEditText>(R.id.placement).text.toString())
    }

    override fun onPinCanceled() {

    }
}
