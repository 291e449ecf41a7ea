/*
 * Lets a user change their registered mobile number. It checks that a reason and a number are
 * filled in, asks for a PIN in a bottom sheet, then calls ChangeNumberViewModel. It shows the
 * outcome by observing the view model's response LiveData. On success the user is logged off.
 */
package my.weltanor.onecent.ui.change_number

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import kotlinx.android.synthetic.main.activity_change_number.*
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.pincode.PinCodeFragmentBottomSheet
import my.weltanor.onecent.ui.pincode.PinHandler
import my.weltanor.onecent.ui.spinner.SpinnerDialogFragment
import my.weltanor.onecent.utils.AppUtils
import my.weltanor.onecent.utils.base.BaseActivity
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.entities.ChangeSimTypes
import my.weltanor.onecent.utils.entities.ErrorIn
import my.weltanor.onecent.utils.entities.Loading
import my.weltanor.onecent.utils.entities.Success

class ChangeNumberActivity : BaseActivity(), PinHandler {

    var viewModel: ChangeNumberViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so any use of it during the base class's onCreate
        // already sees false.
        needsAuthenticate = false
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_number)

        back.setOnClickListener { onBackPressed() }

        viewModel = ViewModelProvider(this).get(ChangeNumberViewModel::class.java)

        initReasons()

        confirm.setOnClickListener {
            if (changeReason.selectedItem == null) {
                onError(getString(R.string.select_reason_change_number))
            } else if (mobile.text.toString().length < 2) {
                mobile.error = getString(R.string.mobile_mandatory)
            } else {
                openPIN()
            }
        }

        // Loading, Success and ErrorIn each update the button or show an alert; any other Response
        // type is ignored.
        viewModel?.changeNumberResponse?.observe(this, { t ->
            if (t is Success) {
                onSuccess()
            } else if (t is Loading) {
                confirm.showLoading(true)
            } else if (t is ErrorIn) {
                val error = t as ErrorIn
                onError(error.message)
            }
        })
    }

    private fun openPIN() {
        // Uses a shared sheet instance, so the handler is reassigned each time, and the isAdded
        // check avoids showing an already-added fragment a second time.
        val fragment = PinCodeFragmentBottomSheet.instance
        fragment.pinHandler = this
        if (!fragment.isAdded) {
            fragment.show(supportFragmentManager, PinCodeFragmentBottomSheet.tag)
        }
    }

    override fun onPinEntered(pin: String) {
        super.onPinEntered(pin)
        confirm.showLoading(true)
        // The spinner id is a ChangeSimTypes ordinal, so mapping it back gives the enum name;
        // choosing "Expired" sends "EXPIRED". The typed number gets "+60" prepended before
        // Gen.clearMobileNumber.
        viewModel?.changeNumber(Gen.clearMobileNumber("+60" + mobile.text), pin, ChangeSimTypes.values()[changeReason.selectedItem?.id ?: 0].name)
    }

    private fun onSuccess() {
        confirm.showLoading(false)
        AppUtils.showAlert(mActivity, null, getString(R.string.mobile_changed), false)
        Gen.logOffUserFinishActivity(this)
    }

    private fun onError(msg: String?) {
        confirm.showLoading(false)
        AppUtils.showAlert(mActivity,null, msg ?: getString(R.string.error_in_server), true)
    }

    /**
     * Each item's id is the matching enum ordinal, which onPinEntered relies on to convert the
     * selection back to a name.
     */
    private fun initReasons() {
        val items = mutableListOf<SpinnerDialogFragment.SpinnerDataModel>(
                SpinnerDialogFragment.SpinnerDataModel("Lost", id = ChangeSimTypes.LOST.ordinal),
                SpinnerDialogFragment.SpinnerDataModel("Expired", id = ChangeSimTypes.EXPIRED.ordinal),
                SpinnerDialogFragment.SpinnerDataModel("Change number", id = ChangeSimTypes.CHANGE.ordinal)
        )

        changeReason.items = items
    }
}
