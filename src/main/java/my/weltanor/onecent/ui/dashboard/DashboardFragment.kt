/*
 * Shows the wallet dashboard: the balance and currency, an advertisement carousel, a grid of main
 * functions, and buttons for top-up, service charge and activation. A DashboardViewModel scoped to
 * the host activity drives it, with this fragment set as its navigator, so the view model calls
 * back onMainModulesList, onObserveUserState and onNotificationError. Each onResume starts the
 * refresh spinner, observes the user state and restarts the banner rotation, and onPause stops all
 * three. Each user state sets account_balance and registration_fee, which activate later reads to
 * choose between a top-up dialog and the activation screen.
 */
package my.weltanor.onecent.ui.dashboard

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.Button
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import my.weltanor.onecent.R
import my.weltanor.onecent.ui.dashboard.adapters.MainFunctionsListAdapter
import my.weltanor.onecent.ui.pay_service_charge.PayServiceChargeActivity
import my.weltanor.onecent.ui.qr_container.QrPaymentActivity
import my.weltanor.onecent.ui.send_money.SendRequestMoneyActivity
import my.weltanor.onecent.ui.sim_registration.SimRegistrationActivity
import my.weltanor.onecent.ui.vas.VASListActivity
import my.weltanor.onecent.ui.wallet_activation.WalletActivationDialogActivity
import my.weltanor.onecent.ui.wallets.AddMoneyTopUpWalletActivity
import my.weltanor.onecent.utils.AppUtils
import my.weltanor.onecent.utils.TimeUtils
import my.weltanor.onecent.utils.adjustDecimals
import my.weltanor.onecent.utils.start
import my.weltanor.onecent.utils.toast
import my.weltanor.onecent.utils.toastError
import my.weltanor.onecent.utils.base.BaseDialog
import my.weltanor.onecent.utils.base.BaseFragment
import my.weltanor.onecent.utils.base.RegionType
import my.weltanor.onecent.utils.base.RegionUtil
import my.weltanor.onecent.utils.base.StartSnapHelper
import my.weltanor.onecent.utils.customViews.MyTextView
import my.weltanor.onecent.utils.entities.AdsModel
import my.weltanor.onecent.utils.entities.MainFunctionModel
import my.weltanor.onecent.utils.entities.MainType
import my.weltanor.onecent.utils.entities.UserInfoState

class DashboardFragment : BaseFragment(), DashboardNavigator,
    AdvertisementsListAdapter.AdvertiseSelect {

    companion object {
        private lateinit var instance: DashboardFragment
        /**
         * Creates the instance lazily on the first call and returns that same object on every
         * later call.
         */
        fun get(): DashboardFragment {
            if (!::instance.isInitialized) {
                instance = DashboardFragment()
            }
            return instance
        }
    }

    /**
     * Cost of the "SDE" registration plan, set in showUserDetails; it stays 0.0 until a user state
     * arrives.
     */
    private var registration_fee: Double = 0.0
    /**
     * Assigned in rotateBanners, which onResume calls before any onPause, so onPause can dispose
     * it without the isInitialized check.
     */
    private lateinit var rotateAdvertiseDisposable: Disposable
    private var topUpDialog: BaseDialog? = null
    private lateinit var rotation: Animation
    /**
     * Delay in milliseconds before a loadingAnimate(false) call clears the spinner.
     */
    private val duration: Long = 1000
    /**
     * Balance text from the last user state; activate and accountBalanceInt parse it.
     */
    private var account_balance: String? = ""

    enum class ActionType {
        Upgrade, Activate
    }

    private var viewModel: DashboardViewModel? = null
    /**
     * Truncates toward zero, so "12.75" gives 12; a non-numeric string throws
     * NumberFormatException.
     */
    private fun accountBalanceInt(): Int {
        return (account_balance?.toFloat() ?: 0f).toInt()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_dashboard, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to the activity, so its state outlives this fragment's view.
        viewModel = getActivity()?.let {
            ViewModelProvider(it as ViewModelStoreOwner).get(DashboardViewModel::class.java)
        }
        viewModel?.setNavigator(this)
    }

    override fun onNotificationError(msg: String) {
        toastError(msg)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The same view model call is repeated from onDestroy.
        viewModel?.onViewCreated()
        requireView().findViewById<MyTextView>(R.id.currency)?.text =
            RegionUtil.REGION.currency

        observeAds()
        StartSnapHelper().attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.advertiseList))


        rotation = AnimationUtils.loadAnimation(activity, R.anim.rotate);
        // fillAfter keeps the icon at its final rotated angle when the animation ends, until
        // clearAnimation in loadingAnimate resets it.
        rotation.fillAfter = true;

        requireView().findViewById<ImageView>(R.id.refresh).setOnClickListener {
            // Runs the whole refresh path: spinner, user-state observation and banner rotation.
            onResume()
        }

        requireView().findViewById<GridView>(R.id.functionsList).onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                val adapter = parent.adapter
                // The items come from the MainFunctionsListAdapter set in onMainModulesList.
                val model = adapter.getItem(position) as MainFunctionModel
                when (model.type) {
                    MainType.TRANSFER_MONEY -> {
                        start(SendRequestMoneyActivity::class.java)
                    }
                    MainType.PAY_BILLS -> {
                        start(VASListActivity::class.java)
                    }
                    MainType.QR_PAY -> {
                        start(QrPaymentActivity::class.java)
                    }
                    else -> {
                        toast(getString(R.string.unser_cons))
                    }
                }
        }

        requireView().findViewById<FloatingActionButton>(R.id.topUp).setOnClickListener {
            start(AddMoneyTopUpWalletActivity::class.java)
        }

        requireView().findViewById<Button>(R.id.payServiceCharge).setOnClickListener {
            start(PayServiceChargeActivity::class.java)
        }
    }

    /**
     * Example: with a fee of 25.0 and a balance of "20.50" it shows the top-up dialog, whose right
     * button opens the top-up screen; with "30" it opens WalletActivationDialogActivity and passes
     * the action type and fee as extras.
     */
    private fun activate(actionType: ActionType) {
        // The fee is compared against the full balance, fraction included. A null balance counts
        // as 0.
        if (registration_fee > (account_balance?.toDouble() ?: 0.0)) {
            // Kept in a field so that onPause can dismiss it.
            topUpDialog =
                BaseDialog(
                    getCTX(),
                    String.format(
                        getString(R.string.pay_for_active),
                        registration_fee,
                        actionType.name
                    ),
                    getString(R.string.cancel), "Top up"
                ).setRightClickEvent {
                    start(AddMoneyTopUpWalletActivity::class.java)
                }
            topUpDialog?.show()

        } else {
            // When the fragment has no activity, nothing is started.
            this.activity?.let {
                it.startActivity(
                    Intent(
                        it,
                        WalletActivationDialogActivity::class.java
                    )
                        .putExtra("actionType", actionType)
                        .putExtra("registration_fee", registration_fee)
                )
            }
        }
    }

    /**
     * With true, it starts the spin and schedules a stop after 4500 ms; with false, it clears the
     * animation after duration. The try/catch covers a delayed stop that runs after the view is
     * gone, because requireView then throws IllegalStateException.
     */
    private fun loadingAnimate(loading: Boolean) {
        if (loading) {
            requireView().findViewById<ImageView>(R.id.refresh).startAnimation(rotation)
            // Stop the spinner even if no user state arrives in time
            Handler().postDelayed({ loadingAnimate(false) }, 4500)
        } else
            Handler().postDelayed({
                try {
                    requireView().findViewById<ImageView>(R.id.refresh).clearAnimation();
                    requireView().findViewById<ImageView>(R.id.refresh).animate().cancel()
                } catch (e: Exception) {
                }
            }, duration)

    }

    override fun onResume() {
        super.onResume()

        loadingAnimate(true)
        onObserveUserState()
        rotateBanners()
    }

    private fun observeAds() {
        // An empty list leaves the previous adapter in place.
        viewModel?.slidersList?.observe(viewLifecycleOwner) {
            if (it.isNotEmpty()) {
                requireView().findViewById<RecyclerView>(R.id.advertiseList).adapter =
                    AdvertisementsListAdapter(it).also { adapter ->
                        adapter.itemSelect = this
                    }
            }
        }
    }

    override fun onObserveUserState() {
        // The first emitted state stops the spinner 1000 ms after it arrives, ahead of the 4500 ms
        // fallback.
        viewModel?.getUserState()?.observe(viewLifecycleOwner) {
            showUserDetails(it)
            loadingAnimate(false)
        }
    }

    private fun showUserDetails(userInfo: UserInfoState) {
        requireView().findViewById<MyTextView>(R.id.balance)?.text =
            userInfo.account_balance?.adjustDecimals(2)

        // Stored for activate, which compares it against the fee.
        account_balance = userInfo.account_balance

        val action: ActionType

        // A null plan list, or a list with no "SDE" plan, gives a fee of 0.0.
        registration_fee = userInfo.registrationPlans?.firstOrNull { it.code == "SDE" }?.cost ?: 0.0

        // APPROVED with type "SDC" shows the container as Upgrade. APPROVED with any other type
        // hides it and sets Activate. Any other state shows it as Activate and makes addUser show
        // an alert instead of opening SIM registration.
        if (userInfo.user_state == "APPROVED") {
            if (userInfo.registration_type == "SDC") {
                requireView().findViewById<LinearLayout>(R.id.activateContainer)
                    .setVisibility(View.VISIBLE)

                action = ActionType.Upgrade
            } else {
                requireView().findViewById<LinearLayout>(R.id.activateContainer)
                    .setVisibility(View.GONE)
                action = ActionType.Activate
            }

            requireView().findViewById<LinearLayout>(R.id.addUser).setOnClickListener {
                start(SimRegistrationActivity::class.java)
            }

        } else {
            requireView().findViewById<LinearLayout>(R.id.activateContainer).setVisibility(View.VISIBLE)
            action = ActionType.Activate

            requireView().findViewById<LinearLayout>(R.id.addUser).setOnClickListener {
                AppUtils.showAlert(
                    activity,
                    null,
                    getString(R.string.cannot_register_before_activate),
                    true
                )
            }
        }

        // The label is the enum name, either Upgrade or Activate.
        requireView().findViewById<MyTextView>(R.id.activate)?.text = action.name

        requireView().findViewById<LinearLayout>(R.id.activateContainer)
            .setOnClickListener {
                // Captures this call's action; each later user state replaces the listener.
                activate(action)
            }

        // Reformats entitlementExpires from yyyy-MM-dd to dd MMM yyyy.
        requireView().findViewById<MyTextView>(R.id.rewardExpiry).text =
            "Reward expiry : " + TimeUtils.changeDateTimeFormat(
                userInfo.entitlementExpires,
                "yyyy-MM-dd",
                "dd MMM yyyy"
            )


        // Visible only for the INTERNATIONAL region; the mobile prefix check below can still hide
        // it.
        if (RegionUtil.REGION.region == RegionType.INTERNATIONAL.name) {
            requireView().findViewById<Button>(R.id.payServiceCharge).setVisibility(View.VISIBLE)
        } else {
            requireView().findViewById<Button>(R.id.payServiceCharge).setVisibility(View.GONE)
        }

        // Malaysian numbers never see the service charge button
        userInfo.mobile?.let{
            if(it.startsWith("+60") || it.startsWith("60") || it.startsWith("060") )
                requireView().findViewById<Button>(R.id.payServiceCharge).setVisibility(View.GONE)
        }

    }

    /**
     * Called by the view model; without an activity the adapter is set to null.
     */
    override fun onMainModulesList(modules: List<MainFunctionModel>) {
        requireView().findViewById<GridView>(R.id.functionsList)?.adapter =
            getActivity()?.let { MainFunctionsListAdapter(it, modules) }
    }

    override fun onPause() {
        super.onPause()
        // Stops the spinner, closes the top-up dialog and halts the banner rotation while the
        // fragment is not in the foreground.
        loadingAnimate(false)
        topUpDialog?.dismiss()

        if (!rotateAdvertiseDisposable.isDisposed) rotateAdvertiseDisposable.dispose()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Repeats the onViewCreated notification to the view model as the fragment is destroyed.
        viewModel?.onViewCreated()
    }

    /**
     * After a 1 s delay it ticks every 5 s on the main thread and scrolls the ad list to positions
     * 0, 1, 0, 1 and so on. Because position is local, each restart begins again at 0. Scroll
     * exceptions and stream errors are caught and ignored, so a missing view only skips a tick.
     */
    private fun rotateBanners() {
        var position = 0

        // Disposes any running rotation first, so repeated onResume calls do not stack timers.
        if (::rotateAdvertiseDisposable.isInitialized && !rotateAdvertiseDisposable.isDisposed)
            rotateAdvertiseDisposable.dispose()

        rotateAdvertiseDisposable =
            Observable.interval(1000, 5000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    try {
                        requireView().findViewById<RecyclerView>(R.id.advertiseList)
                            .smoothScrollToPosition(position)
                        // Alternate between the first two banners
                        position = if (position == 0) 1 else 0
                    } catch (e: Exception) {
                    }
                }, {
                })
    }

    override fun onSelectAdvertise(advertise: AdsModel) {
        try {
            // If parsing or starting the VIEW intent throws, the catch opens the advertisement's
            // Android link through AppUtils.openPKG instead.
            val viewIntent =
                Intent("android.intent.action.VIEW", Uri.parse(advertise.deepLink))
            startActivity(viewIntent)
        } catch (e: Exception) {
            AppUtils.openPKG(activity, advertise.androidLink)
        }
    }

}
