/*
 * Runs a purchase in three steps: enter a mobile number, choose a plan in ChoosePlanToBuyActivity,
 * then confirm with a PIN. The number is read on submit, and the chooser's result supplies the
 * "plan" parcelable. A successful result then opens the PIN sheet. The entered PIN, number and
 * plan go to BuyPlanViewModel.subscribePlan, and the buyPlan observer reacts to each Resource
 * state. On success it shows a message and finishes after a short delay, and on failure it shows
 * the error.
 */
package my.weltanor.onecent.ui.buy_plan

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import my.weltanor.onecent.R
import my.weltanor.onecent.data.new_structure.Resource
import my.weltanor.onecent.ui.pincode.PinCodeFragmentBottomSheet
import my.weltanor.onecent.ui.plan_success.SuccessFragment
import my.weltanor.onecent.ui.plans.PlansListAdapter
import my.weltanor.onecent.utils.base.BaseActivity
import my.weltanor.onecent.utils.base.PrefixEditText
import my.weltanor.onecent.utils.customViews.CustomButton
import my.weltanor.onecent.utils.entities.PlanModel

class BuyPlanActivity : BaseActivity(), PlansListAdapter.SubscribeListener,
    SuccessFragment.SuccessListener {
    var viewModel: BuyPlanViewModel? = null
    var mobile: String? = null
    var plan: PlanModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_buy_plan_receive_number)
        viewModel = ViewModelProvider(this).get(BuyPlanViewModel::class.java)
        observeVM()
        findViewById<ImageView>(R.id.back).setOnClickListener { onBackPressed() }
        findViewById<CustomButton>(R.id.submit).setOnClickListener {
            // The number is captured when submit is tapped, so edits made after the chooser opens
            // are not picked up.
            mobile =
                findViewById<PrefixEditText>(R.id.tvMobile).text.toString()
            startActivityForResult(
                Intent(this, ChoosePlanToBuyActivity::class.java),
                1000
            )
        }
    }

    private fun observeVM() {
        viewModel?.buyPlan?.observe(this) {

            // Used as a statement, so a Resource subtype not listed here is silently ignored.
            when (it) {
                is Resource.Success -> {
                    showSuccess("Plan has been ordered. Please check your plan in 10 minutes.")
                    // LiveData delivers observer callbacks on the main thread, so myLooper() is
                    // non-null here. The 1300 ms delay keeps the success message visible before
                    // the activity closes.
                    Handler(Looper.myLooper()!!).postDelayed({
                        finish()
                    }, 1300)
                }
                is Resource.Loading -> {
                    loading(true)
                }
                is Resource.Failure.Generic -> {
                    showError(it.error)
                }
                is Resource.Failure.NetworkException -> {
                    showError(it.error)
                }
                is Resource.Failure.UnAuthorized -> {
                    showError(it.error)
                }

            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is not checked, only RESULT_OK. A cancelled chooser leaves plan
        // unchanged and opens no PIN sheet.
        if (resultCode == RESULT_OK) {
            // If data is null or lacks "plan", plan becomes null, yet the PIN sheet still opens.
            plan = data?.getParcelableExtra("plan")
            openPIN()
        }
    }

    override fun onSubscribe(item: PlanModel?) {
        TODO("Not yet implemented")
    }

    private fun openPIN() {
        val pinFragment = PinCodeFragmentBottomSheet.getInstance().also {
            it.pinHandler = this
        }
        if (!pinFragment.isAdded)
            pinFragment.show(
                supportFragmentManager,
                PinCodeFragmentBottomSheet.getTag()
            )
    }

    override fun onPinEntered(pin: String) {
        // Passes mobile and plan exactly as stored, including when either is null.
        viewModel?.subscribePlan(pin, mobile, plan)
        loading(true)
    }

    override fun onPinCanceled() {}

    /**
     * Called from SuccessFragment's OK and leaves the screen through the back action.
     */
    override fun onOK() {
        onBackPressed()
    }
}
