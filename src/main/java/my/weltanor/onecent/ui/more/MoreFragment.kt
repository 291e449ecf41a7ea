/*
 * Builds the "more" screen: a profile header filled from the activity-scoped UserStateViewModel, a
 * three-column grid of function items, and an app-version label. Taps on grid items arrive in
 * onItemSelect, which opens a screen, shows a logoff dialog or opens a URL. The URL for the
 * PRIVACY item comes from an app-settings request made when the view is created. That request
 * lives in compositeDisposable, which onStop clears. A single shared instance is handed out by
 * get() and released in onDestroy.
 */
package my.weltanor.onecent.ui.more

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.makeramen.roundedimageview.RoundedImageView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import my.weltanor.onecent.R
import my.weltanor.onecent.data.UIRepo
import my.weltanor.onecent.ui.address_list.AddressListActivity
import my.weltanor.onecent.ui.buy_plan.BuyPlanActivity
import my.weltanor.onecent.ui.card_define.CardDefineActivity
import my.weltanor.onecent.ui.change_number.ChangeNumberActivity
import my.weltanor.onecent.ui.debug.DebugActivity
import my.weltanor.onecent.ui.kyc.KycActivity
import my.weltanor.onecent.ui.language.LanguageSelectDialogActivity
import my.weltanor.onecent.ui.membership.MembershipActivity
import my.weltanor.onecent.ui.merchant_transactions.MerchantTransactionsListActivity
import my.weltanor.onecent.ui.mi_pay.dashboard.MiPayDashboardActivity
import my.weltanor.onecent.ui.notifications.NotificationsListActivity
import my.weltanor.onecent.ui.profile.ProfileActivity
import my.weltanor.onecent.ui.referral.ShareInviteFriendsActivity
import my.weltanor.onecent.ui.sim_registration.SimRegistrationActivity
import my.weltanor.onecent.ui.support.SupportActivity
import my.weltanor.onecent.utils.AppUtils
import my.weltanor.onecent.utils.base.BaseDialog
import my.weltanor.onecent.utils.base.BaseFragment
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.base.MyApplication
import my.weltanor.onecent.utils.customViews.MyTextView
import my.weltanor.onecent.utils.entities.AppSettingModel
import my.weltanor.onecent.utils.entities.MoreFunType
import my.weltanor.onecent.utils.entities.MoreListEntity
import my.weltanor.onecent.utils.load
import my.weltanor.onecent.utils.log
import my.weltanor.onecent.utils.network.RestClient
import my.weltanor.onecent.utils.shared_view_models.UserStateViewModel
import my.weltanor.onecent.utils.start
import my.weltanor.onecent.utils.users.UserProvider

class MoreFragment : BaseFragment(), MoreListAdapter.OnClick {
    /**
     * A new dialog replaces this reference each time LOGOUT is chosen. Its right button runs
     * logOut().
     */
    private var logoffDialog: BaseDialog? = null
    private var userViewModel: UserStateViewModel? = null
    /**
     * Starts as an empty string. It changes only when a successful settings response arrives, and
     * it becomes null if the body or its termConditionUrl is null.
     */
    var termsURL:String? = ""

    companion object {
        private var instance: MoreFragment? = null
        /**
         * Creates the instance lazily and returns the same object on every call until that
         * instance's onDestroy clears it.
         */
        fun get(): MoreFragment {
            if (instance == null)
                instance = MoreFragment()
            return instance!!
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to the host activity, so state is shared with that activity's
        // other users. If activity is null here, userViewModel stays null and the header observer
        // below is never registered.
        userViewModel = activity?.let { ViewModelProvider(it).get(UserStateViewModel::class.java) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_more, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ConstraintLayout>(R.id.profile).setOnClickListener {
            start(this, ProfileActivity::class.java)
        }

        log(MyApplication.userState.toString(), "userstate_")

        // Reset to true every time the view is created. Only the ACTIVATE_SIM branch sets it to
        // false.
        MyApplication.activateSimForMySelf = true
        requireView().findViewById<RecyclerView>(R.id.list).layoutManager =
            GridLayoutManager(requireContext(), 3)
        // The items depend on simRegStatus as read at view creation. Later userState updates from
        // the observer change MyApplication.userState but do not rebuild this list.
        requireView().findViewById<RecyclerView>(R.id.list).adapter = MoreListAdapter().apply {
            items = (
                UIRepo().getMoreFunctions(MyApplication.userState.simRegStatus)
            )
            onItemSelect = this@MoreFragment
        }


        // The observer is bound to viewLifecycleOwner, so it is removed when the view is
        // destroyed. Each emission also overwrites the global MyApplication.userState.
        userViewModel?.userState?.observe(viewLifecycleOwner, {
            MyApplication.userState = it
            // Only an exact "SDC" gives the community label. Any other value, null included, gives
            // the entrepreneur label. For example, "SDE" or null shows "Smart Digital
            // Entrepreneur".
            val registrationType = if (it.registration_type == "SDC") {
                "Smart Digital Community"
            } else {
                "Smart Digital Entrepreneur"
            }
            // A null wallet_name is shown as "@" alone. A null introducer is shown as empty text.
            requireView().findViewById<MyTextView>(R.id.walletName).text =
                "@" + (it.wallet_name?.lowercase(Locale.getDefault()) ?: "")
            requireView().findViewById<MyTextView>(R.id.nameFamily).text = it.name
            // The label and the introducer are joined with a space, so a null introducer leaves a
            // trailing space after the label.
            requireView().findViewById<MyTextView>(R.id.introducedBy).text =
                getString(R.string.introduced_by) + " " + (it.introducer ?: "")

            requireView().findViewById<MyTextView>(R.id.registrationType).text = registrationType

            // The avatar URL falls back to an empty wallet name, and the access token is null when
            // no user is stored.
            requireView().findViewById<RoundedImageView>(R.id.avatar).load(
                Gen.getAvatarURL(it.wallet_name ?: ""),
                false,
                UserProvider.getUser()?.accessToken
            )
        })

        requireView().findViewById<MyTextView>(R.id.version).text = AppUtils.getAppVersionMSG(
            activity
        )
        // The request runs on the io scheduler and delivers on the main thread. Errors are
        // ignored, and so are unsuccessful responses, which leave termsURL at its previous value.
        // The request is only issued here, so once onStop clears it the request is not sent again
        // until the view is recreated.
        compositeDisposable.add(
            RestClient.getNoAuthenticatedRestClient().getAppSettings()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.isSuccessful) {
                        val data = it.body() as AppSettingModel?
                        termsURL = data?.termConditionUrl
                    }
                }, {
                    //empty
                })
        )
    }

    /**
     * Most branches start screens through activity?.let and do nothing when the fragment is
     * detached. ACTIVATE_SIM, BUY_PLAN_SUBSCRIPTION and KYC use requireActivity() instead, which
     * throws when detached.
     */
    override fun onItemSelect(item: MoreListEntity) {
        when (item.type) {
            MoreFunType.LOGOUT -> {
                logoffDialog = BaseDialog(
                    getCTX(),
                    getString(R.string.are_you_sure_logoff),
                    getString(R.string.cancel),
                    getString(R.string.logoff)
                )
                    .setRightClickEvent {
                        logOut()
                    }
                logoffDialog?.show()

            }
            MoreFunType.CARD -> {
                activity?.let { startActivity(Intent(it, CardDefineActivity::class.java)) }

            }
            MoreFunType.SIM_OPERATION -> {
                // Sets the shared isInEditMode flag and also sends the "edit_mode" extra before
                // starting SimRegistrationActivity.
                MyApplication.userRegisterModel.isInEditMode = true
                activity?.let {
                    startActivity(
                        Intent(
                            it,
                            SimRegistrationActivity::class.java
                        ).putExtra("edit_mode", true)
                    )
                }
            }

            MoreFunType.CHANGE_NUMBER -> {
                activity?.let { startActivity(Intent(it, ChangeNumberActivity::class.java)) }
            }
            MoreFunType.MASTERCARD -> {
                activity?.let {
                    startActivity(
                        Intent(
                            it,
                            MiPayDashboardActivity::class.java
                        )
                    )
                }
            }
            MoreFunType.INVITE_FRIEND -> {
                activity?.let {
                    startActivity(
                        Intent(
                            it,
                            ShareInviteFriendsActivity::class.java
                        )
                    )
                }
            }
            MoreFunType.NOTIFICATION -> {
                activity?.let {
                    startActivity(
                        Intent(
                            it,
                            NotificationsListActivity::class.java
                        )
                    )
                }
            }
            MoreFunType.PRIVACY -> {
                // termsURL may still be the initial empty string, or null, if the settings
                // response has not arrived or did not succeed.
                AppUtils.openURL(activity, termsURL)
            }
            MoreFunType.SUPPORT -> {
                activity?.let { startActivity(Intent(it, SupportActivity::class.java)) }
            }
            MoreFunType.LANGUAGE -> {
                activity?.let {
                    startActivity(
                        Intent(
                            it,
                            LanguageSelectDialogActivity::class.java
                        )
                    )
                }
            }
            MoreFunType.FAQ -> {
                // The activity?.let guard means requireActivity() inside it is only reached while
                // the fragment is attached.
                activity?.let { Gen.openURL(requireActivity(), "https://support.example/faq") }
            }
            MoreFunType.ADDRESSES -> {
                activity?.let { startActivity(Intent(it, AddressListActivity::class.java)) }
            }
            MoreFunType.MEMBERSHIP -> {
                activity?.let { startActivity(Intent(it, MembershipActivity::class.java)) }
            }
            MoreFunType.MERCHANT_TRANSACTIONS -> {
                activity?.let {
                    startActivity(
                        Intent(
                            it,
                            MerchantTransactionsListActivity::class.java
                        )
                    )
                }
            }
            MoreFunType.SYSTEM_SETTINGS -> {
                // The SYSTEM_SETTINGS item opens DebugActivity.
                activity?.let { startActivity(Intent(it, DebugActivity::class.java)) }
            }
            MoreFunType.ACTIVATE_SIM -> {
                // Clears the flag that onViewCreated sets to true, then starts registration with
                // the "external_user" extra.
                MyApplication.activateSimForMySelf = false
                log(MyApplication.activateSimForMySelf.toString(), "aaaaaaa a")
                startActivity(
                    Intent(
                        requireActivity(),
                        SimRegistrationActivity::class.java
                    ).putExtra("external_user", true)
                )
            }
            MoreFunType.BUY_PLAN_SUBSCRIPTION -> {
                // Sends the same "external_user" extra as the ACTIVATE_SIM branch.
                startActivity(
                    Intent(
                        requireActivity(),
                        BuyPlanActivity::class.java
                    ).putExtra("external_user", true)
                )
            }
            MoreFunType.KYC -> {
                startActivity(Intent(requireActivity(), KycActivity::class.java))
            }
            else -> {
                //empty
            }
        }
    }

    /**
     * Does nothing when the fragment is detached. Otherwise the host activity is passed as an
     * Activity to Gen.logOffUserFinishActivity.
     */
    private fun logOut() {
        activity?.let {
            Gen.logOffUserFinishActivity(it as Activity)
        }
    }

    override fun onStop() {
        super.onStop()
        // clear() disposes any pending settings request but keeps the container usable, unlike
        // dispose().
        compositeDisposable.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The identity check keeps the shared instance in place when some other MoreFragment
        // object, not the one get() handed out, is destroyed.
        if (instance === this) instance = null
    }

}
