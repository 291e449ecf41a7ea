/*
 * Runs the SIM dashboard screen: it inflates the layout, takes activity-scoped view models and
 * fills the account, plan and add-on widgets from their LiveData. The view model is reloaded
 * through onResume, which the refresh icon and pull-to-refresh also call, and each onResume
 * restarts a timer that alternates the banner list between its first two items. onPause disposes
 * that timer. The three circular charts animate from zero to a percentage over the shared
 * duration, and the loading state drives both the swipe indicator and a rotating refresh icon.
 * Spinner picks, banner taps and pass taps go back to the view model or open other screens.
 */
package my.weltanor.onecent.ui.simcard

import android.animation.ValueAnimator
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import me.tankery.lib.circularseekbar.CircularSeekBar
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.booster.BoosterDialogActivity
import my.weltanor.onecent.ui.dashboard.AdvertisementsListAdapter
import my.weltanor.onecent.ui.dashboard.adapters.OffersAdapter
import my.weltanor.onecent.ui.plans.PlansListActivity
import my.weltanor.onecent.ui.plans.PlansListViewModel
import my.weltanor.onecent.ui.spinner.CustomSpinnerSmallLight
import my.weltanor.onecent.ui.spinner.SpinnerDialogFragment
import my.weltanor.onecent.ui.unlimited_booster_pass.UnlimitedPassBoosterAdapter
import my.weltanor.onecent.utils.AppUtils
import my.weltanor.onecent.utils.log
import my.weltanor.onecent.utils.round
import my.weltanor.onecent.utils.base.BaseFragment
import my.weltanor.onecent.utils.base.StartSnapHelper
import my.weltanor.onecent.utils.customViews.MyButton
import my.weltanor.onecent.utils.customViews.MyTextView
import my.weltanor.onecent.utils.entities.AdsModel
import my.weltanor.onecent.utils.entities.OfferModel
import my.weltanor.onecent.utils.entities.UnlimitedPassModel
import my.weltanor.onecent.utils.entities.UserDetailsModel
import my.weltanor.onecent.utils.entities.UserPlanModel
import my.weltanor.onecent.utils.users.UserProvider

class SimCardFragment : BaseFragment(), SimCardNavigator, OffersAdapter.ClickHandler,
    AdvertisementsListAdapter.AdvertiseSelect, UnlimitedPassBoosterAdapter.OnItemClick,
    CustomSpinnerSmallLight.OnSpinnerSelectedItemListener {
    /**
     * Nullable because it is only set when the fragment has an activity; every use goes through a
     * safe call, so without an activity nothing is observed.
     */
    private var viewModel: SimCardViewModel? = null
    private var plansViewModel: PlansListViewModel? = null
    /**
     * Loaded in onViewCreated before observeVM runs, so a loading emission can already start it.
     */
    private lateinit var rotation: Animation
    /**
     * Cached from the currentPlan LiveData and sent as the "current_plan" extra to the plans list;
     * it is null until the first emission.
     */
    private var currentPlan: UserPlanModel? = null
    /**
     * Milliseconds. It is used both as the length of each chart animation and as the delay before
     * loadingAnimate(false) stops the refresh indicators.
     */
    private val duration:Long = 1000

    /**
     * Made anew by rotateBanners on each resume and disposed in onPause.
     */
    private lateinit var rotateAdvertiseDisposable: Disposable
    /**
     * Only picks the label written to totalTimeView in chartExpiryA.
     */
    enum class PlanType{
        MONTHLY,
        DAILY
    }

    companion object {
        private var instance: SimCardFragment? = null
        /**
         * Hands back the cached fragment and builds one only when none is held; onDestroy clears
         * the cache, so the next call gives a new fragment.
         */
        fun get(): SimCardFragment {
            if (instance == null) {
                instance = SimCardFragment()
            }
            return instance!!
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.simcard_dashboard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // View models are scoped to the activity, so they outlive this fragment's view and are
        // shared with anything else that asks the same activity.
        activity?.let { a ->
            viewModel = ViewModelProvider(a).get(SimCardViewModel::class.java)
            plansViewModel = ViewModelProvider(a).get(PlansListViewModel::class.java)
        }
        viewModel?.setNavigator(this)
        plansViewModel?.onViewCreated()

        // This and the inactive-account container both open the plans list with whatever plan is
        // cached, which may still be null.
        requireView().findViewById<MyButton>(R.id.morePlans).setOnClickListener{
            activity?.startActivity(Intent(activity, PlansListActivity::class.java).putExtra("current_plan", currentPlan))
        }

        requireView().findViewById<ConstraintLayout>(R.id.inActiveContainer).setOnClickListener{
            activity?.startActivity(Intent(activity, PlansListActivity::class.java).putExtra("current_plan", currentPlan))
        }

        // Calling onResume here also runs super.onResume, reloads the view model and restarts the
        // banner timer.
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout)?.setOnRefreshListener {
            onResume()
        }

        requireView().findViewById<MyTextView>(R.id.mobile)?.let {
            it.text = UserProvider.getUser()?.userName
        }

        //---- Set Advertisement snap helper
        val helper: SnapHelper = StartSnapHelper()
        // Snaps the banner list so a scroll settles on a whole item.
        helper.attachToRecyclerView(requireView().findViewById(R.id.advertiseList))


        rotation = AnimationUtils.loadAnimation(activity,R.anim.rotate)
        // Keeps the icon at its last rotated frame after the animation ends, until loadingAnimate
        // clears it.
        rotation.fillAfter = true

        requireView().findViewById<ImageView>(R.id.refresh).setOnClickListener {
            onResume()
        }

        observeVM()

        // One grid column per pass puts every pass in a single row, e.g. 3 passes give 3 columns;
        // coerceAtLeast(1) keeps an empty list from giving GridLayoutManager a span count of 0.
        viewModel?.unlimitedPassList?.observe(viewLifecycleOwner,{
            requireView().findViewById<RecyclerView>(R.id.unlimitedPassList).layoutManager = GridLayoutManager(
                activity, it.size.coerceAtLeast(1)
            )
            val adapter = UnlimitedPassBoosterAdapter(it)
            requireView().findViewById<RecyclerView>(R.id.unlimitedPassList).adapter =
                adapter.apply {
                    itemClick = this@SimCardFragment
                }
        })

        viewModel?.autoRenewPlans?.observe(viewLifecycleOwner,{
            requireView().findViewById<CustomSpinnerSmallLight>(R.id.autoRenewPlans).items = it
        })

        // Set once, while the items are swapped whenever autoRenewPlans emits.
        requireView().findViewById<CustomSpinnerSmallLight>(R.id.autoRenewPlans).selectHandler = this

    }

    private fun observeVM(){
        // A true value sets the swipe indicator and starts the icon spin. A false value clears the
        // indicator at once, and loadingAnimate clears it again after the delay.
        viewModel?.showLoading?.observe(viewLifecycleOwner, { show ->
            requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout)?.let {
                it.isRefreshing = show
            }
            loadingAnimate(show)
        })

        viewModel?.userDetail?.observe(viewLifecycleOwner, {
            onUserDetail(it)
        })

        // Stored before drawing so the plans list always gets the latest plan.
        viewModel?.currentPlan?.observe(viewLifecycleOwner, {
            currentPlan = it
            showCurrentPlan(it)
        })

        viewModel?.basicPlan?.observe(viewLifecycleOwner, {


        })

        // When a social plan arrives its activate button is hidden and usage text from quota and
        // balance is shown; the chat and music observers below do the same with their own views.
        viewModel?.socialPlan?.observe(viewLifecycleOwner, {
            requireView().findViewById<MyButton>(R.id.socialActivate)?.let { btn ->
                btn.visibility = View.GONE
            }
            requireView().findViewById<MyTextView>(R.id.socialUsage)?.let { tv ->
                tv.text = AppUtils.getPlanTextDetail(it.dataQuota, it.dataBalance)
            }
        })

        viewModel?.chatPlan?.observe(viewLifecycleOwner, {
            requireView().findViewById<MyButton>(R.id.chatActivate)?.let { btn ->
                btn.visibility = View.GONE
            }
            requireView().findViewById<MyTextView>(R.id.chatUsage)?.let { tv ->
                tv.text = AppUtils.getPlanTextDetail(it.dataQuota, it.dataBalance)
            }
        })

        viewModel?.musicPlan?.observe(viewLifecycleOwner, {
            requireView().findViewById<MyButton>(R.id.musicActivate)?.let { btn ->
                btn.visibility = View.GONE
            }
            requireView().findViewById<MyTextView>(R.id.musicUsage)?.let { tv ->
                tv.text = AppUtils.getPlanTextDetail(it.dataQuota, it.dataBalance)
            }
        })

        // An empty list leaves the previous adapter and banners in place.
        viewModel?.slidersList?.observe(viewLifecycleOwner, { slider ->
            if (slider.isNotEmpty())
                requireView().findViewById<RecyclerView>(R.id.advertiseList).let {rv ->
                    rv.adapter = AdvertisementsListAdapter(slider).also {
                        it.itemSelect = this
                    }
                }
        })

    }

    override fun onOfferSelect(offer: OfferModel) {

    }

    /**
     * Passes the pass type, or null when the item is null.
     */
    override fun onPassUnlimitClick(item: UnlimitedPassModel?) {
        activity?.startActivity(
            Intent(
                activity,
                BoosterDialogActivity::class.java
            ).putExtra("type", item?.type)
        )
    }

    /**
     * True starts the spin and schedules loadingAnimate(false) after 4500 ms. False waits
     * duration, 1000 ms, and then clears the icon and the refresh flag. So a true with no later
     * false still stops after about 5.5 s.
     */
    private fun loadingAnimate(loading: Boolean) {
        if (loading) {
            requireView().findViewById<ImageView>(R.id.refresh).let {
                it.startAnimation(rotation)
            }
            //Stopping animation after 4.5 seconds
            Handler().postDelayed({
                loadingAnimate(false)
            }, 4500)
        } else {
            Handler().postDelayed({
                // The delayed block may run after the view is destroyed, when requireView throws;
                // that exception is swallowed.
                try {
                    requireView().findViewById<ImageView>(R.id.refresh).let {
                        it.clearAnimation()
                        it.animate().cancel()
                    }

                    requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).let { it ->
                        it.isRefreshing = false
                    }
                } catch (ignore: Exception) {
                }
            }, duration)
        }
    }


    override fun onResume() {
        super.onResume()
        // Banners restart before the reload, so the timer runs even while data is loading.
        rotateBanners()
        viewModel?.onViewResumed()
    }

    private fun onUserDetail(userDetailsModel: UserDetailsModel) {
        // One less than creditExpiry, or null when it is absent; only this value is formatted into
        // the deadline.
        val d: Long? = if (userDetailsModel.creditExpiry == null) null else userDetailsModel.creditExpiry!!.toLong() - 1
        requireView().findViewById<CustomSpinnerSmallLight>(R.id.autoRenewPlans).let {
            // Shows the reserved plan name, or "Disable" when none is reserved.
            it.setHint(if (userDetailsModel.planReserved != null) userDetailsModel.planReserved!! else "Disable")
        }

        requireView().findViewById<MyTextView>(R.id.points)?.let {
            // A missing point count shows as 0, e.g. 120 gives "120pt".
            it.text = StringBuilder().append("${if (userDetailsModel.ttBigPoint != null) userDetailsModel.ttBigPoint else 0}").
            append("pt")
        }
        requireView().findViewById<MyTextView>(R.id.mobile)?.let {
            // Replaces the name-only text set in onViewCreated with the number, a dash and the
            // user name.
            it.text = StringBuilder().append("${userDetailsModel.msisdn} - ").append(UserProvider.getUser()?.userName)
        }
        requireView().findViewById<MyTextView>(R.id.airTimeBalance)?.let {
            it.text = userDetailsModel.creditBalance
        }
        val rewardExpiryDate = UserProvider.getUser()?.entitlementExpires
        requireView().findViewById<MyTextView>(R.id.rewardExpiry)?.let {
            it.text = rewardExpiryDate
        }
        userDetailsModel.creditExpiry?.let {
            requireView().findViewById<MyTextView>(R.id.airTimeDeadLine)?.let {
                it.text = AppUtils.unixTimeToDate(d, "d MMM yyyy")
            }
        }

        // Only "Activated" shows the gauges and plans and hides the inactive container, and it
        // yields an empty message. Every other status, including null or an unknown one, does the
        // reverse and yields text for simErrorMsg.
        val error = when (userDetailsModel.accountStatus) {
            "Activated" -> {
                requireView().findViewById<LinearLayout>(R.id.gagesContainer)?.let {
                    it.visibility = View.VISIBLE
                }
                requireView().findViewById<CardView>(R.id.plansFrame)?.let {
                    it.visibility = View.VISIBLE
                }
                requireView().findViewById<ConstraintLayout>(R.id.inActiveContainer)?.let {
                    it.visibility = View.GONE
                }
                ""
            }
            "Grace Period One" -> {
                val graceExpiry = userDetailsModel.graceExpiry
                // Formatted with seconds; a null graceExpiry is passed through as null.
                val graceText = "Account is in grace period \nUntil : ${AppUtils.unixTimeToDate(
                    graceExpiry?.toLong(),
                    "dd MMM yyyy HH:mm:ss"
                )}\nTap here."
                requireView().findViewById<LinearLayout>(R.id.gagesContainer)?.let {
                    it.visibility = View.GONE
                }
                requireView().findViewById<CardView>(R.id.plansFrame)?.let {
                    it.visibility = View.GONE
                }
                requireView().findViewById<ConstraintLayout>(R.id.inActiveContainer)?.let {
                    it.visibility = View.VISIBLE
                }
                graceText
            }
            "Transit" -> {
                requireView().findViewById<LinearLayout>(R.id.gagesContainer)?.let {
                    it.visibility = View.GONE
                }
                requireView().findViewById<CardView>(R.id.plansFrame)?.let {
                    it.visibility = View.GONE
                }
                requireView().findViewById<ConstraintLayout>(R.id.inActiveContainer)?.let {
                    it.visibility = View.VISIBLE
                }
                "SIM not yet activated.\nPlease insert your SIM into the phone."
            }
            else -> {
                requireView().findViewById<LinearLayout>(R.id.gagesContainer)?.let {
                    it.visibility = View.GONE
                }
                requireView().findViewById<CardView>(R.id.plansFrame)?.let {
                    it.visibility = View.GONE
                }
                requireView().findViewById<ConstraintLayout>(R.id.inActiveContainer)?.let {
                    it.visibility = View.VISIBLE
                }
                "Your SIM has been Expired or Number does not exist."
            }
        }
        requireView().findViewById<MyTextView>(R.id.simErrorMsg)?.let {
            it.text = error
        }
    }

    private fun showCurrentPlan(userPlan: UserPlanModel) {
        requireView().findViewById<MyTextView>(R.id.planTitle)?.let {
            // A missing renewal gives an empty prefix, so the title starts with a space.
            it.text = StringBuilder().append(userPlan.detail?.planRenewal ?: "").
            append(' ').append(userPlan.name)
        }
        chartExpiryA(userPlan)
        chartInternetB(userPlan.dataQuota, userPlan.dataBalance)
        chartC(userPlan)
    }

    /**
     * The remaining time is expiry minus now, in whole hours. With at least a day left it charts
     * days out of 30, e.g. 77 hours gives 3 days and 10 percent. Otherwise it charts hours out of
     * 24, e.g. 5 hours gives 20 percent, since 20.8 is truncated. A missing expiry becomes 0,
     * which gives negative hours and so the hours branch.
     */
    private fun chartExpiryA(userPlanModel: UserPlanModel?) {

        var type: PlanType = PlanType.MONTHLY
        type = if (userPlanModel?.detail?.planRenewal == "Daily") PlanType.DAILY else PlanType.MONTHLY
        var totalExpiryTime  = 30
        var diff: Long = 0

        val currentDate = System.currentTimeMillis()
        val expiry = userPlanModel?.expiry?.toLong() ?: 0
        var hours = TimeUnit.MILLISECONDS.toHours(expiry - currentDate)

        val day = hours/24

        if (day >= 1){
            diff = day
            totalExpiryTime = 30
            requireView().findViewById<MyTextView>(R.id.totalTimeCurrency)?.let {
                it.text = if (diff > 1) "Days" else "Day"
            }
        }else{
            diff = hours
            totalExpiryTime = 24
            requireView().findViewById<MyTextView>(R.id.totalTimeCurrency)?.let {
                it.text = "Hours"
            }
        }

        val total = 100

        val value = ((diff.toFloat() / totalExpiryTime) * 100).toInt()


        requireView().findViewById<MyTextView>(R.id.totalTimeView)?.let {
            // Gives "Daily" or "Monthly".
            it.text = type.name.toLowerCase().capitalize()
        }
        val animator = ValueAnimator.ofInt(0, value)
        animator?.let {
            it.duration = duration
        }
        // Each frame moves the chart and shows the count back from the percentage, e.g. 10 percent
        // of 30 shows 3.
        animator?.addUpdateListener { valueAnimator1: ValueAnimator ->
            val currentPercent = valueAnimator1.animatedValue as Int
            requireView().findViewById<CircularSeekBar>(R.id.chartA)?.let {
                it.setProgress(currentPercent.toFloat())
            }
            requireView().findViewById<MyTextView>(R.id.timePassedView)?.let {
                val date = (( totalExpiryTime * (currentPercent.toFloat() / total))).roundToInt().toString()
                it.text = date
            }
        }
        animator?.start()
    }

    /**
     * The second argument gets the plan's data balance. Totals of at least 1024 are divided, with
     * the balance, by 1024 and labelled GB. For example 2048 and 512 give 2 GB and 0.5, which is
     * 25 percent. A total and balance of 0 give NaN, which toInt turns into 0.
     */
    private fun chartInternetB(totalInternet: Double, usedInternet: Double) {
        var total = totalInternet
        var internet = usedInternet

        var currency = "MB"
        if(total >= 1024){
            total /= 1024
            internet /= 1024
            currency = "GB"
        }

        requireView().findViewById<MyTextView>(R.id.totalInternetTV)?.let {
            it.text = "${total.roundToInt()} $currency"
        }
        requireView().findViewById<MyTextView>(R.id.usedDataCurrency)?.let {
            it.text = currency
        }

        //Set used internet data to chart B
        val animator = ValueAnimator.ofInt(0, ((internet/total) * 100).toInt())

        animator?.let {
            it.duration = duration
        }
        animator?.addUpdateListener { valueAnimator1: ValueAnimator ->
            val currentPercent = valueAnimator1.animatedValue as Int
            requireView().findViewById<CircularSeekBar>(R.id.chartB)?.let {
                it.setProgress(currentPercent.toFloat())
            }
            requireView().findViewById<MyTextView>(R.id.internetCharge)?.let {
                // Intermediate frames show the total scaled by the truncated percentage.
                val text = round(total.let { total ->
                    total * (currentPercent.toFloat() / 100)
                } , 1).toString()
                it.text = text
            }

            // On the last frame the label is replaced by the actual balance, so truncation of the
            // percentage is not what remains shown.
            if (valueAnimator1.animatedFraction >= 1f)
                requireView().findViewById<MyTextView>(R.id.internetCharge)?.let {
                    it.text = round(internet, 1).toString()
                }

        }
        animator?.start()
    }

    /**
     * Uses the same MB-to-GB switch as chartInternetB, applied to the video quota and balance.
     */
    private fun chartC(plan: UserPlanModel) {
        var total = plan.videoQuota
        var internet = plan.videoBalance

        var currency = "MB"
        if(total >= 1024){
            total /= 1024
            internet /= 1024
            currency = "GB"
        }

        requireView().findViewById<MyTextView>(R.id.videoCurrency)?.let {
            it.text = currency
        }

        requireView().findViewById<MyTextView>(R.id.videoBalance)?.let {
            // Shows the raw balance before conversion; the first animation frame overwrites it.
            it.text = plan.videoBalance.toString()
        }

        requireView().findViewById<MyTextView>(R.id.videoQuota)?.let {
            it.text = "${total.roundToInt()} $currency"
        }

        //Set video data to chart C
        val animator = ValueAnimator.ofInt(0, ((internet/total) * 100).toInt())
        animator?.let {
            it.duration = duration
        }
        animator?.addUpdateListener { valueAnimator1: ValueAnimator ->
            val currentPercent = valueAnimator1.animatedValue as Int

            requireView().findViewById<CircularSeekBar>(R.id.chartC)?.let {
                it.setProgress(currentPercent.toFloat())
            }

            // There is no final exact value here, so the label ends at total times the truncated
            // percentage. For example, 2048 and 1000 end at 2 × 0.48 = 0.96, given to round.
            requireView().findViewById<MyTextView>(R.id.videoBalance)?.let {
                val text = round(total.let { total ->
                    total * (currentPercent.toFloat() / 100)
                } , 1).toString()
                it.text = text
            }


        }
        animator?.start()
    }

    override fun onPause() {
        super.onPause()
        // Stops the banner timer so it does not scroll a paused screen.
        if (!rotateAdvertiseDisposable.isDisposed) {
            rotateAdvertiseDisposable.dispose()
        }
    }

    private fun rotateBanners() {
        // Disposes any running timer first, so repeated resumes or refreshes never leave two
        // timers scrolling.
        if (::rotateAdvertiseDisposable.isInitialized && !rotateAdvertiseDisposable.isDisposed) {
            rotateAdvertiseDisposable.dispose()
        }
        var x = 0
        // The first tick comes after 1 s and then every 5 s, delivered on the main thread.
        rotateAdvertiseDisposable = Observable.interval(1000, 5000, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                try {
                    requireView().findViewById<RecyclerView>(R.id.advertiseList)
                        .smoothScrollToPosition(x)
                    // Toggles between positions 0 and 1, so only the first two banners alternate.
                    x = if (x == 0) {
                        1
                    } else {
                        0
                    }
                } catch (e: Exception) {
                }
            }, {

            })
    }

    override fun onSelectAdvertise(advertise: AdsModel) {
        log(advertise.toString(), "adverss")
        // Opens the deep link. If starting it throws, for example when nothing can handle the
        // link, it falls back to the banner's Android link through AppUtils.openPKG.
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(advertise.deepLink)
            startActivity(intent)
        } catch (e: Exception) {
            AppUtils.openPKG(activity, advertise.androidLink)
        }
    }

    override fun onItemSelected(item: SpinnerDialogFragment.SpinnerDataModel) {
        // Id 0 turns auto-renew off with an empty code; any other item turns it on with that
        // item's code.
        if (item.id == 0) viewModel?.setRenewPlanStatus(false, "") else viewModel?.setRenewPlanStatus(true, item.code)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Only clears the cache when it holds this object, so a newer instance made by get stays
        // cached.
        if (instance === this) instance = null
    }
}
