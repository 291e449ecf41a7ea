/*
 * Shows the plans from the view model and runs the subscription flow. A tapped plan is checked
 * against the current plan passed in the intent. The check either stops the flow with an alert,
 * asks the user to confirm a replacement, or goes straight to a PIN sheet. The entered PIN and
 * selectedPlan go to the view model. Its response clears the spinner and then shows either a
 * success dialog, whose OK leaves the screen, or an error alert. selectedPlan is assigned before
 * openPIN, so onPinEntered can use it.
 */
package my.weltanor.onecent.ui.plans

import android.os.Bundle
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.pincode.PinCodeFragmentBottomSheet
import my.weltanor.onecent.ui.plan_success.SuccessFragment
import my.weltanor.onecent.utils.AppUtils
import my.weltanor.onecent.utils.alert
import my.weltanor.onecent.utils.base.BaseActivity
import my.weltanor.onecent.utils.base.BaseDialog
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.entities.ErrorIn
import my.weltanor.onecent.utils.entities.PlanModel
import my.weltanor.onecent.utils.entities.Success
import my.weltanor.onecent.utils.entities.UserPlanModel

class PlansListActivity : BaseActivity(),
                PlansListAdapter.SubscribeListener,
    SuccessFragment.SuccessListener{
    lateinit var viewModel: PlansListViewModel
    private var confirmDialog: BaseDialog? = null
    private var currentPlan: UserPlanModel? = null
    lateinit var selectedPlan: PlanModel
    override fun onPinCanceled() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plans_list)
        viewModel = ViewModelProvider(this).get(PlansListViewModel::class.java)
        viewModel.onViewCreated()
        findViewById<ImageView>(R.id.back).setOnClickListener { onBackPressed() }
        observeViewModel()
        // A null current plan skips the booster, duplicate and replace checks, because every
        // condition on it is then false.
        currentPlan = intent?.getParcelableExtra<UserPlanModel>("current_plan")

    }

    private fun observeViewModel() {
        val plans = viewModel.plans
        // Each emission builds a new adapter and attaches this activity again as its listener, so
        // the whole list is replaced rather than updated.
        plans.observe(this, Observer { plans ->
            val adapter = PlansListAdapter(plans)
            findViewById<RecyclerView>(R.id.plansList).adapter = adapter
            adapter.onSubscribe = this
        })
        viewModel.repoLoadError.observe(this, Observer { isError ->
        })
        viewModel.loading.observe(this, Observer { isLoading ->
        })
        viewModel.subscribeResponse.observe(this, Observer {
            // This clears the spinner started in onPinEntered for every response type, but only
            // Success and ErrorIn show anything.
            loading(false)
            if (it is Success) {
                successAlert()
            }else if (it is ErrorIn){
                AppUtils.showAlert(this, null, it.message, true)
            }
        })
    }

    private fun successAlert() {
        // The instance is new on every call, so isAdded is false here and the dialog is shown each
        // time.
        val s = SuccessFragment()
        s.successOkListener = this
        if (!s.isAdded)
            s.show(supportFragmentManager, "tag")
    }

    override fun onSubscribe(newPlan: PlanModel?) {
        // A plan with a null keyword is ignored and does nothing.
        newPlan?.keyword?.let {
            // booster plan , Check that user subscribed other than basic plan
            if (it.contains("ocb", true)){
                if(currentPlan!=null&& currentPlan!!.isBasicInternet){
                    // you need to select plan first.
                    confirmDialog = BaseDialog(mActivity!!
                        , "You need to subscribe a plan before purchase Booster."
                        , null,"Ok, I got it")
                    confirmDialog?.show()
                    return
                }
            }

            // Add-ons (ocb, music, social, chat) never warn. Any other plan warns when there is a
            // current plan that is not basic internet.
            var showWarning = false
            if(it.contains("ocb", true) ||
                it.contains("music", true)||
                it.contains("social", true)||
                it.contains("chat", true))
            {
            }else{
                // For example, a keyword without these add-on words, with a current plan that is
                // not basic internet, sets showWarning to true.
                showWarning= currentPlan != null && !currentPlan!!.isBasicInternet
            }
            // again subscribe current plan
            if(it== currentPlan?.name){
                if (currentPlan?.name?.lowercase(Locale.getDefault()) != "ocm1") {
                    AppUtils.showAlert(
                        mActivity,
                        null,
                        "Duplicate Plan.You can't Reorder your current plan before expire it. ",
                        true
                    )
                    return
                }
            }
            if (showWarning) {
                confirmDialog = BaseDialog(
                    mActivity!!,
                    "Plan ${currentPlan?.name} is already activated on your Sim card. Current" +
                            " plan will be replaced by new Plan ($it) .",
                    getString(R.string.cancel),
                    "Ok, I got it"
                ).setRightClickEvent {
                    // This is assigned only when the user confirms. Cancel leaves selectedPlan
                    // unchanged and opens no PIN sheet.
                    selectedPlan= newPlan!!
                    openPIN()
                }
                confirmDialog?.show()
            }else{
                // no need to warning and show message directly consent plan
                selectedPlan= newPlan!!
                openPIN()
            }
        }
    }

    private fun openPIN() {
        if(confirmDialog!=null)
        // Any exception while dismissing is swallowed, so the PIN sheet still opens.
        try {
            confirmDialog?.dismiss()
        }catch (exp:Exception){}
        val frag =PinCodeFragmentBottomSheet.getInstance()
        frag.pinHandler = this
        if (!frag.isAdded)
            frag.show(supportFragmentManager,PinCodeFragmentBottomSheet.tag)
    }
    override fun onPinEntered(pin: String) {
        // Without this check, a PIN that arrives before any plan was chosen would read the
        // uninitialized lateinit and throw.
        if (::selectedPlan.isInitialized) {
            viewModel.subscribePlan(pin, selectedPlan)
            loading(true)
        }
    }

    override fun onOK() {
        // Closes the plans screen once the user acknowledges the successful subscription.
        onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        // The check runs on every resume, so the alert comes back each time the activity returns
        // while offline.
        if (!inNetworkConnected)
            alert(Gen.getStringRes(R.string.no_internet_error))
    }
}
