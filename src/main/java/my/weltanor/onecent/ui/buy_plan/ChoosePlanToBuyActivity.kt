/*
 * Shows the plans loaded by BuyPlanViewModel in a list and hands the one the user picks back to
 * the calling screen as an activity result. The view model is observed for the life of the
 * activity, and each successful load rebuilds the list adapter with this activity as its subscribe
 * listener. The activity also implements the callbacks for the success dialog and the PIN sheet.
 */
package my.weltanor.onecent.ui.buy_plan

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import my.weltanor.onecent.data.new_structure.Resource
import my.weltanor.onecent.ui.pincode.PinCodeFragmentBottomSheet
import my.weltanor.onecent.ui.plan_success.SuccessFragment
import my.weltanor.onecent.ui.plans.PlansListAdapter
import my.weltanor.onecent.utils.base.BaseActivity
import my.weltanor.onecent.utils.base.BaseDialog
import my.weltanor.onecent.utils.entities.PlanModel
import my.weltanor.onecent.utils.log
import my.weltanor.onecent.R

 class ChoosePlanToBuyActivity : BaseActivity(), PlansListAdapter.SubscribeListener, SuccessFragment.SuccessListener {

    private var confirmDialog: BaseDialog? = null
    lateinit var viewModel: BuyPlanViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plans_list)
        // ViewModelProvider keeps the same BuyPlanViewModel across configuration changes, so its
        // init runs once per view model rather than on every onCreate.
        viewModel = ViewModelProvider(this).get(BuyPlanViewModel::class.java)
        findViewById<ImageView>(R.id.back).setOnClickListener { onBackPressed() }
        observeViewModel()
    }

    private fun observeViewModel() {
        // Only Success changes the UI, while failures and Loading are just logged.
        viewModel.plans.observe(this)
        { plansResponse ->
            when (plansResponse) {
                is Resource.Failure.Generic -> plansResponse.error?.let { log(it,"buy_planaa") }
                is Resource.Failure.NetworkException -> log(plansResponse.toString(),"buy_planaa")
                is Resource.Failure.UnAuthorized -> log(plansResponse.toString(),"buy_planaa")
                is Resource.Loading -> log(plansResponse.toString(),"buy_planaa")
                is Resource.Success -> {
                    log(plansResponse.data.toString(),"buy_planaa")
                    val adapter = PlansListAdapter(plansResponse.data)
                    findViewById<RecyclerView>(R.id.plansList).adapter = adapter
                    // Taps in the list are routed to onSubscribe.
                    adapter.onSubscribe = this
                }
            }
        }

    }

    private fun successAlert() {

        val fragment = SuccessFragment()
        fragment.successOkListener = this

        if (!fragment.isAdded) {
            fragment.show(supportFragmentManager, "tag")
        }
    }

    /**
     * Returns the chosen plan, which may be null, under the key "plan" with RESULT_OK, then closes
     * this screen.
     */
    override fun onSubscribe(newPlan: PlanModel?) {
        val intent = Intent()
        intent.putExtra("plan", newPlan)
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun openPIN() {
        try {
            // Any exception while dismissing the confirm dialog is ignored, so the PIN sheet still
            // opens.
            if (confirmDialog != null && confirmDialog != null) confirmDialog!!.dismiss()
        } catch (e: Exception) {
        }
        val pinCodeDialog = PinCodeFragmentBottomSheet.instance
        pinCodeDialog.pinHandler = this
        // The shared instance is shown only when it is not already added.
        if (!pinCodeDialog.isAdded) {
            pinCodeDialog.show(supportFragmentManager, PinCodeFragmentBottomSheet.tag)
        }
    }

    /**
     * Closing the success dialog acts like pressing the back button.
     */
    override fun onOK() {
        onBackPressed()
    }

    override fun onPinEntered(pin: String) {
    }

    override fun onPinCanceled() {
    }
}
