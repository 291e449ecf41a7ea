/*
 * Takes a service-charge payment behind a PIN prompt. Tapping pay opens the PIN bottom sheet, and
 * the entered PIN goes to the view model's payService. The screen then reacts to each Response the
 * view model posts on payState. Loading switches the screen and button spinners on, while Success
 * and ErrorIn switch them off and show an alert. On Success the screen also closes itself after a
 * short delay.
 */
package my.weltanor.onecent.ui.pay_service_charge

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import kotlinx.android.synthetic.main.activity_pay_service_charge.*
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.pincode.PinCodeFragmentBottomSheet
import my.weltanor.onecent.ui.pincode.PinHandler
import my.weltanor.onecent.utils.AppUtils
import my.weltanor.onecent.utils.base.BaseActivity
import my.weltanor.onecent.utils.entities.ErrorIn
import my.weltanor.onecent.utils.entities.Loading
import my.weltanor.onecent.utils.entities.Response
import my.weltanor.onecent.utils.entities.Success
import my.weltanor.onecent.utils.finishAfterWhile

class PayServiceChargeActivity : BaseActivity(true), PinHandler {

    var viewModel: PayServiceChargeViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_service_charge)

        viewModel = ViewModelProvider(this).get(PayServiceChargeViewModel::class.java)
        pay.setOnClickListener {
            openPIN()
        }

        // Observing with the activity as owner means updates arrive only while it is active. On
        // Success the alert stays visible for 1300 ms before the activity finishes.
        viewModel?.payState?.observe(this, Observer<Response> {

            if (it is Success) {
                AppUtils.showAlert(mActivity, null, "Payment successful", false)
                loading(false)
                pay.showLoading(false)
                finishAfterWhile(1300)

            } else if (it is ErrorIn) {
                AppUtils.showAlert(mActivity, null, it.message, true)
                loading(false)
                pay.showLoading(false)

            } else if (it is Loading) {
                loading(true)
                pay.showLoading(true)

            }

        })

    }

    private fun openPIN() {
        // The sheet is a shared instance, so the handler is pointed back at this activity on every
        // tap. The isAdded check stops a second tap from showing the sheet twice.
        PinCodeFragmentBottomSheet.instance.apply {
            pinHandler = this@PayServiceChargeActivity
            if (!isAdded) {
                show(
                    this@PayServiceChargeActivity.supportFragmentManager,
                    PinCodeFragmentBottomSheet.tag
                )
            }
        }
    }

    override fun onPinEntered(pin: String) {
        viewModel?.payService(pin)
    }

    override fun onPinCanceled() {

    }

    fun onError(msg: String?) {
        AppUtils.showAlert(mActivity, null, msg ?: getString(R.string.register_error), true)
    }

}
