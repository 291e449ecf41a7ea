/*
 * Drives the home screen. It inflates the layout, gets a fragment-scoped HomeViewModel and
 * observes two of its LiveData streams: one feeds a two-column grid of function tiles, the other
 * feeds the balance, name and avatar. The balance is requested on every resume and on each tap of
 * the balance text, and only Success results reach the screen. Fixed containers and tile clicks
 * each start an activity or hand a web address to Gen.openURL. A companion object keeps one shared
 * instance, which onDestroy releases.
 */
package my.weltanor.onecent.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.makeramen.roundedimageview.RoundedImageView

import my.weltanor.onecent.R
import my.weltanor.onecent.data.new_structure.Resource
import my.weltanor.onecent.ui.account_summary.AccountSummaryActivity
import my.weltanor.onecent.ui.history.HistoryListActivity
import my.weltanor.onecent.ui.home.adapters.HomeFunctionsListAdapter
import my.weltanor.onecent.ui.kyc.KycActivity
import my.weltanor.onecent.ui.profile.ProfileActivity
import my.weltanor.onecent.ui.referral.ShareInviteFriendsActivity
import my.weltanor.onecent.ui.transfer.TransferActivity
import my.weltanor.onecent.ui.transfer.TransferType
import my.weltanor.onecent.ui.vas.VASListActivity
import my.weltanor.onecent.ui.vas_payment.VASPaymentActivity
import my.weltanor.onecent.ui.wallets.AddMoneyTopUpWalletActivity
import my.weltanor.onecent.ui.wallets.TopupDepositType
import my.weltanor.onecent.utils.load
import my.weltanor.onecent.utils.start
import my.weltanor.onecent.utils.base.BaseFragment
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.base.RegionUtil
import my.weltanor.onecent.utils.entities.FunctionType
import my.weltanor.onecent.utils.entities.HomeFunctionModel
import my.weltanor.onecent.utils.entities.NVasProductModel
import my.weltanor.onecent.utils.entities.UserInfoState
import my.weltanor.onecent.utils.users.UserProvider

class HomeFragment : BaseFragment(), HomeFunctionsListAdapter.OnItemClick {
    /**
     * Null until onViewCreated assigns it, so the ?. calls on it do nothing before then.
     */
    var viewModel: HomeViewModel? = null

    companion object {
        /**
         * Lives in the companion object, so it outlives any one view and is shared by every caller
         * of get().
         */
        private var instance: HomeFragment? = null

        /**
         * Returns one shared fragment, created on the first call; every later call hands back that
         * same object until it is destroyed.
         */
        fun get(): HomeFragment {
            if (instance == null) {
                instance = HomeFragment()
            }
            return instance!!
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoping to this fragment means the same HomeViewModel, with its already-posted LiveData
        // values, is returned after a configuration change instead of a new one.
        viewModel = ViewModelProvider(this)[HomeViewModel::class.java]
        with(requireView()) {
            // Two spans per row, so the four tiles posted by HomeViewModel lay out as two rows of
            // two.
            findViewById<RecyclerView>(R.id.functionsListVu).layoutManager =
                GridLayoutManager(requireContext(), 2)
        }
        // Each new list replaces the whole adapter instead of updating it, and the fragment
        // registers itself as the click target so tile taps reach onClick.
        viewModel?.homeFunctionsState?.observe(viewLifecycleOwner) { list: List<HomeFunctionModel> ->
            requireView().findViewById<RecyclerView>(R.id.functionsListVu)
                .adapter = HomeFunctionsListAdapter(list).apply { itemClick = this@HomeFragment }
        }

        // Loading and Failure states fall to the empty branch, so the last balance shown stays on
        // screen until a new Success arrives.
        viewModel?.getAccountsBalanceState?.observe(viewLifecycleOwner) { resource ->
            when (resource) {
                is Resource.Success -> {
                    showUserDetail(resource.data)
                }
                else -> {
                }
            }
        }
        // Tapping the balance runs the fetch again, and its result arrives through the observer
        // above.
        requireView().findViewById<TextView>(R.id.ewalletBalanceTextView).setOnClickListener {
            viewModel?.getBalance()
        }
        requireView().findViewById<AppCompatImageView>(R.id.luckyDraw).setOnClickListener {
            Gen.openURL(requireActivity(), "https://portal.example/web/promo/lucky_draw.php")
        }
        requireView().findViewById<AppCompatImageView>(R.id.tiShirt).setOnClickListener {
            Gen.openURL(requireActivity(), "https://portal.example/web/promo/t-shirt.php")
        }
        requireView().findViewById<ConstraintLayout>(R.id.reloadContainer).setOnClickListener {
            // The extra tells AddMoneyTopUpWalletActivity which flow to open, here a deposit.
            requireActivity().startActivity(Intent(requireActivity(),AddMoneyTopUpWalletActivity::class.java).putExtra("topup_type",TopupDepositType.DEPOSIT))
        }
        requireView().findViewById<LinearLayout>(R.id.profileContainer).setOnClickListener {
                start(ProfileActivity::class.java)
        }
        requireView().findViewById<LinearLayout>(R.id.vasContainer).setOnClickListener {
            start(VASListActivity::class.java)
        }
        requireView().findViewById<LinearLayout>(R.id.historyContainer).setOnClickListener {
            start(HistoryListActivity::class.java)
        }
        requireView().findViewById<LinearLayout>(R.id.renewInsuranceContainer).setOnClickListener {
            Gen.openURL(requireActivity(), "https://portal.example/insurance/apply.php")
        }
        requireView().findViewById<LinearLayout>(R.id.cashOutContainer).setOnClickListener {
            // Builds a fixed product description instead of one chosen from a list, and passes it
            // to VASPaymentActivity under the "vas_item" key.
            val model = NVasProductModel(
                "517",
                "BG6",
                "MiPAY TopUp-Card",
                "MiPAY TopUp-Card",
                "http://payments.example/?A=BG6",
                "bills",
                emptyList(),
                true,
                null,
                "MYR",
                null
            )
            startActivity(
                Intent(
                    requireActivity(), VASPaymentActivity::class.java
                ).putExtra(
                    "vas_item", model
                )
            )
        }
        requireView().findViewById<LinearLayout>(R.id.transferMoneyContainer).setOnClickListener {
            // Follows the same pattern as the reload container: the transfer_type extra selects
            // the plain transfer flow.
            requireActivity().startActivity(Intent(requireActivity(), TransferActivity::class.java).putExtra("transfer_type",TransferType.TRANSFER))
        }
        // Long-pressing the page title opens the KYC screen
        requireView().findViewById<TextView>(R.id.pageTitle).setOnLongClickListener {
            startActivity(Intent(requireActivity(), KycActivity::class.java))
            true
        }
    }

    /**
     * Fills the balance, name and avatar from one UserInfoState. It calls requireView, so it needs
     * a live view, which the viewLifecycleOwner observer provides, since that observer is only
     * active while the view exists.
     */
    private fun showUserDetail(data: UserInfoState?) {
        val balanceVu = requireView().findViewById<TextView>(R.id.ewalletBalanceTextView)
        // A Kotlin string template prints a null balance as the text null, so missing data shows
        // the currency code followed by null.
        balanceVu.text = "${RegionUtil.REGION.currency} ${data?.account_balance}"

        val nameVu = requireView().findViewById<TextView>(R.id.profileNameTextView)
        nameVu.text = data?.username

        val avatarVu = requireView().findViewById<RoundedImageView>(R.id.userAvatar)
        // The avatar address is derived from the wallet name, and the current user's access token
        // is passed along to load.
        avatarVu.load(
            Gen.getAvatarURL(data?.wallet_name),
            false,
            UserProvider.user?.accessToken
        )
    }


    override fun onResume() {
        super.onResume()
        // Refreshes the balance each time the screen returns to the foreground, including the
        // first show after onViewCreated.
        viewModel?.getBalance()
    }

    override fun onDestroy() {
        // The identity check stops an older fragment being destroyed late from clearing a newer
        // instance that get() has since created.
        if (instance === this) {
            instance = null
        }
        super.onDestroy()
    }

    /**
     * OC_MARKETPLACE opens the invite screen instead of the tile's own deepLink. MERCHANTS_LIST,
     * ONECENT_MERCHANT and INTRODUCE_MEMBER from HomeViewModel fall to the else branch and open
     * their deepLink.
     */
    override fun onClick(item: HomeFunctionModel) {
        when (item.functionType) {
            FunctionType.ACCOUNT_SUMMARY ->{
                startActivity(Intent(requireActivity(), AccountSummaryActivity::class.java))
            }
            FunctionType.OC_MARKETPLACE -> {
                startActivity(Intent(requireActivity(), ShareInviteFriendsActivity::class.java))
            }
            FunctionType.ONE_GOLD -> {
                // The access token is placed in the query string of the address that is opened.
                Gen.openURL(requireActivity(), "https://gold-uat.example/?channel=ONECENT&payload=${UserProvider.user?.accessToken}")
            }
            else -> {
                Gen.openURL(requireActivity(), item.deepLink)
            }
        }
    }
}
