/*
 * Shows a subscription prompt for one plan category picked by the "type" intent extra, which
 * chooses both the banner image and which of the view model's plan LiveData to watch. When that
 * plan arrives, its fields fill the screen and it is kept as selectedPlan. Tapping subscribe opens
 * the PIN bottom sheet. The entered PIN and selectedPlan go to subscribePlan while a loading state
 * shows. The subscribeResponse observer clears loading and shows either the success sheet, whose
 * OK closes this screen, or an error alert.
 */
package my.weltanor.onecent.ui.booster

import android.os.Bundle
import android.widget.ImageView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.pincode.PinCodeFragmentBottomSheet
import my.weltanor.onecent.ui.plan_success.SuccessFragment
import my.weltanor.onecent.ui.plans.PlansListViewModel
import my.weltanor.onecent.utils.AppUtils
import my.weltanor.onecent.utils.base.BaseActivity
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.base.RegionUtil
import my.weltanor.onecent.utils.customViews.MyButton
import my.weltanor.onecent.utils.customViews.MyTextView
import my.weltanor.onecent.utils.entities.DataType
import my.weltanor.onecent.utils.entities.ErrorIn
import my.weltanor.onecent.utils.entities.PlanModel
import my.weltanor.onecent.utils.entities.Success

class BoosterDialogActivity : BaseActivity(true),
    SuccessFragment.SuccessListener {
    private lateinit var viewModel: PlansListViewModel

    /**
     * Set only by the plan observer and read in onPinEntered behind an isInitialized check, so a
     * PIN entered before any plan arrives is ignored.
     */
    lateinit var selectedPlan: PlanModel
    lateinit var plan: PlanModel

    var planType: DataType? = null
    private var planObserver: MutableLiveData<PlanModel>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_booster_dialog)
        viewModel = ViewModelProvider(this).get(PlansListViewModel::class.java)
        viewModel.onViewCreated()
        // The safe cast yields null when the extra is missing or is not a DataType, so the else
        // branch runs and planObserver stays null. With no plan observer, the texts stay unset and
        // selectedPlan never gets initialized.
        planType = intent.getSerializableExtra("type") as? DataType
        when (planType) {
            DataType.MUSIC -> {
                findViewById<ImageView>(R.id.image).setImageDrawable(Gen.getDrawable(R.drawable.music_banner))
                planObserver = viewModel.musicPlan
            }
            DataType.CHAT -> {
                findViewById<ImageView>(R.id.image).setImageDrawable(Gen.getDrawable(R.drawable.chat_banner))
                planObserver = viewModel.chatPlan
            }
            DataType.SOCIAL -> {
                findViewById<ImageView>(R.id.image).setImageDrawable(Gen.getDrawable(R.drawable.social_banner))
                planObserver = viewModel.socialPlan
            }
            DataType.BOOSTER -> {
                findViewById<ImageView>(R.id.image).setImageDrawable(Gen.getDrawable(R.drawable.ic_rocket_color))
                planObserver = viewModel.boosterPlan
            }
            else -> {}
        }

        findViewById<MyButton>(R.id.subscribe).setOnClickListener {
            openPIN()
        }
        // Must run after the when block, because observeVM reads planObserver and would register
        // no plan observer while it is still null.
        observeVM()
    }

    private fun observeVM() {
        planObserver?.observe(this) {
            selectedPlan = it
            // Shows the enum constant's name, so DataType.MUSIC displays as "MUSIC".
            findViewById<MyTextView>(R.id.planTitle).text = planType?.name
            findViewById<MyTextView>(R.id.subTitle).text = it.description
            // Currency and price are joined with no space: a currency "X" with price 5 gives "only
            // X5".
            findViewById<MyTextView>(R.id.price).text =
                "only ${RegionUtil.REGION.currency}${it.price}"
            findViewById<MyTextView>(R.id.keyword).text = it.keyword
        }
        viewModel.subscribeResponse.observe(this) {
            // Clears the loading state that onPinEntered turned on, whichever result comes back.
            loading(false)
            if (it is Success)
                successAlert()
            else if (it is ErrorIn)
                AppUtils.showAlert(this, null, it.message, true)
        }
    }

    private fun successAlert() {
        val bottomSheetFragment = SuccessFragment()
        bottomSheetFragment.successOkListener = this
        if (!bottomSheetFragment.isAdded) {
            bottomSheetFragment.show(
                supportFragmentManager,
                "tag"
            )
        }
    }

    private fun openPIN() {
        val pinFragment = PinCodeFragmentBottomSheet.getInstance().also {
            // Routes the sheet's onPinEntered and onPinCanceled callbacks back to this activity.
            it.pinHandler = this
        }
        // Skips showing the sheet when the instance from getInstance is already added.
        if (!pinFragment.isAdded)
            pinFragment.show(
                supportFragmentManager,
                PinCodeFragmentBottomSheet.getTag()
            )
    }

    override fun onPinEntered(pin: String) {
        // Only subscribe once a plan has been loaded
        if (::selectedPlan.isInitialized) {
            viewModel.subscribePlan(pin, selectedPlan)
            // Loading stays on until the subscribeResponse observer in observeVM turns it off.
            loading(true)
        }
    }

    override fun onPinCanceled() {}

    /**
     * Called from SuccessFragment once the user confirms success, and closes the dialog activity
     * through the back action.
     */
    override fun onOK() {
        onBackPressed()
    }
}
