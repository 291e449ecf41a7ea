/*
 * Shows the user's three account balances and opens the transfer and top-up screens from five
 * cards. onViewCreated gets the view model, wires the cards and observes the balance state; each
 * onResume calls getBalance, and the results come back through that LiveData to the observer,
 * which fills the balance labels or shows an error. A companion object keeps one cached instance
 * for get() and drops it in onDestroy.
 */
package my.weltanor.onecent.ui.accounts

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider
import my.weltanor.onecent.R
import my.weltanor.onecent.data.new_structure.Resource
import my.weltanor.onecent.ui.transfer.TransferActivity
import my.weltanor.onecent.ui.transfer.TransferType
import my.weltanor.onecent.ui.wallets.AddMoneyTopUpWalletActivity
import my.weltanor.onecent.ui.wallets.TopupDepositType
import my.weltanor.onecent.utils.base.BaseFragment
import my.weltanor.onecent.utils.base.RegionUtil
import my.weltanor.onecent.utils.entities.AccountsBalanceResModel

class AccountsFragment : BaseFragment() {
    /**
     * Null until onViewCreated assigns it, so the safe calls below do nothing while it is unset.
     */
    var viewModel: AccountsViewModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_accounts, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // ViewModelProvider(this) ties the view model to this fragment's ViewModelStore, so it
        // outlives view recreation while the fragment lives.
        viewModel = ViewModelProvider(this).get(AccountsViewModel::class.java)

        // Each transfer card passes its TransferType to TransferActivity under the "transfer_type"
        // key, through startTransferActivity.
        requireView().findViewById<CardView>(R.id.transferToWalletBtn).setOnClickListener { startTransferActivity(TransferType.TRANSFER_RACCOUNT_EWALLET) }
        requireView().findViewById<CardView>(R.id.transferToPaccountBtn).setOnClickListener { startTransferActivity(TransferType.TRANSFER_RACCOUNT_PACCOUNT) }
        // The two reload cards open AddMoneyTopUpWalletActivity with a TopupDepositType under the
        // "topup_type" key.
        requireView().findViewById<CardView>(R.id.reloadRaccountBtn).setOnClickListener { requireActivity().startActivity(Intent(requireActivity(), AddMoneyTopUpWalletActivity::class.java).putExtra("topup_type", TopupDepositType.DEPOSIT_RACCOUNT)) }
        requireView().findViewById<CardView>(R.id.reloadPaccountBtn).setOnClickListener { requireActivity().startActivity(Intent(requireActivity(), AddMoneyTopUpWalletActivity::class.java).putExtra("topup_type", TopupDepositType.DEPOSIT_PACCOUNT)) }
        requireView().findViewById<CardView>(R.id.transferVaccountToVaccount).setOnClickListener { startTransferActivity(TransferType.TRANSFER_VACCOUNT_VACCOUNT) }

        viewModel?.let {
            // Observing with viewLifecycleOwner removes the observer when the view is destroyed,
            // so a recreated view registers one fresh observer, not a second one.
            it.getAccountsBalanceState.observe(viewLifecycleOwner) { state ->
                when (state) {
                    is Resource.Success -> showAccountSummary(state.data)
                    is Resource.Loading -> loading(true)
                    // Generic failures clear the loading indicator and are shown
                    is Resource.Failure.Generic -> {
                        loading(false)
                        showError(state.error)
                    }
                    is Resource.Failure.NetworkException -> showError(state.error)
                    is Resource.Failure.UnAuthorized -> showError(state.error)
                    else -> {}
                }
            }
        }
    }

    /**
     * With null data, or a null field, Kotlin string concatenation writes the text null after the
     * currency prefix.
     */
    private fun showAccountSummary(data: AccountsBalanceResModel?) {
        // Success clears the loading indicator set by Resource.Loading.
        loading(false)
        // The label is the region currency prefix followed directly by the raw value, unformatted:
        // a balance of 10.5 shows as the prefix then 10.5.
        requireView().findViewById<TextView>(R.id.pAccountTv).text = RegionUtil.REGION.currency + data?.paccount
        requireView().findViewById<TextView>(R.id.rAccountTv).text = RegionUtil.REGION.currency + data?.raccount
        requireView().findViewById<TextView>(R.id.vAccountTv).text = RegionUtil.REGION.currency + data?.vaccount
    }

    /**
     * A null type is still put as the extra under the same key.
     */
    private fun startTransferActivity(type: TransferType?) {
        requireActivity().startActivity(
            Intent(requireActivity(), TransferActivity::class.java)
                .putExtra("transfer_type", type)
        )
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from the launched transfer or top-up screens,
        // so the balances are fetched again each time.
        viewModel?.getBalance()
    }

    companion object {
        /**
         * Static reference shared by every caller of get() until onDestroy clears it.
         */
        private var instance: AccountsFragment? = null

        fun get(): AccountsFragment {
            if (instance == null) {
                instance = AccountsFragment()
            }
            return instance as AccountsFragment
        }
    }

    override fun onDestroy() {
        // The identity check means that destroying some other AccountsFragment instance leaves the
        // cached one in place.
        if (instance === this) {
            instance = null
        }
        super.onDestroy()
    }
}
