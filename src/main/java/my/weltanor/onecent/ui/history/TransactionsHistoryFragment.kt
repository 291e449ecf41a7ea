/*
 * Shows the user's transaction history and lets them open receipts and reject or approve money
 * requests. On view creation it binds a HistoryViewModel, observes its transactions and sendMoney
 * LiveData, and wires an InboxListAdapter whose item and request callbacks come back into this
 * fragment. The list reloads on every onStart and on swipe-to-refresh. getPinCode shows a PIN
 * sheet, and the entered PIN goes to sendMoney; a successful transfer reloads the list and opens a
 * receipt deep link. A companion keeps one reusable instance, which onDestroy clears.
 */
package my.weltanor.onecent.ui.history

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.repository.RestRepository
import my.weltanor.onecent.ui.inbox.InboxListAdapter
import my.weltanor.onecent.ui.inbox.ManageRequestContract
import my.weltanor.onecent.ui.pincode.PinCodeFragmentBottomSheet
import my.weltanor.onecent.ui.pincode.PinHandler
import my.weltanor.onecent.ui.send_money.SendMoneyViewModel
import my.weltanor.onecent.utils.AppUtils
import my.weltanor.onecent.utils.base.BaseFragment
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.base.RegionUtil
import my.weltanor.onecent.utils.entities.ErrorIn
import my.weltanor.onecent.utils.entities.Loading
import my.weltanor.onecent.utils.entities.NotificationResponseModel
import my.weltanor.onecent.utils.entities.RequestMoneyModel
import my.weltanor.onecent.utils.entities.Success
import my.weltanor.onecent.utils.log
import my.weltanor.onecent.utils.toast
import my.weltanor.onecent.utils.toastError

class TransactionsHistoryFragment : BaseFragment(), InboxListAdapter.OnClick,
    PinHandler, ManageRequestContract, HistoryNavigator {
    companion object {
        private var instance: TransactionsHistoryFragment? = null
        /**
         * Returns the cached fragment, creating it on first call or after onDestroy has cleared
         * it.
         */
        fun get(): TransactionsHistoryFragment {
            if (instance == null) {
                instance = TransactionsHistoryFragment()
            }
            return instance as TransactionsHistoryFragment
        }
    }

    lateinit var adapter: InboxListAdapter

    var viewModel: HistoryViewModel? = null

    var redirectedToReceipt: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.transactions_history_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoping the provider to this fragment keeps the same HistoryViewModel across
        // configuration changes while the fragment lives.
        viewModel = ViewModelProvider(this).get(HistoryViewModel::class.java)
        viewModel?.setNavigator(this)
        // Must run after viewModel is assigned, because observeVM uses safe calls and would
        // silently register nothing on a null model.
        observeVM()
        adapter = InboxListAdapter()
        adapter.onItemSelect = this
        adapter.manageRequestMoney = this
        requireView().findViewById<RecyclerView>(R.id.historyList).adapter = adapter
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            onGetTransactionsOrdered()
        }

    }



    override fun onStart() {
        super.onStart()
        onGetTransactionsOrdered()

    }

    private fun observeVM() {
        // Observing with viewLifecycleOwner drops these observers when the view is destroyed, so
        // each onViewCreated registers a fresh set without duplicates.
        viewModel?.transactions?.observe(viewLifecycleOwner, Observer {
            when(it) {
                is Success -> {
                    // The safe cast yields null when data is not a List, and onSuccess then only
                    // stops the spinner.
                    onSuccess(it.data as? List<NotificationResponseModel>)
                }
                is Loading -> {
                    onLoading(true)
                }
                is ErrorIn -> {
                    onError(it.message)
                }
            }
        })
        viewModel?.sendMoney?.observe(viewLifecycleOwner, Observer {
            when(it) {
                is Success -> {
                    onMoneySent(it.data as? SendMoneyViewModel.TransferResponse)
                }
                is Loading -> {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = true
                }
                is ErrorIn -> {
                    onError(it.message)
                }
            }
        })
    }

    private fun onMoneySent(transferResponse: SendMoneyViewModel.TransferResponse?) {
        // The list is reloaded even when the response is null, so the history reflects the
        // transfer attempt either way.
        viewModel?.loadTransactions()
        // Guards against opening the receipt twice, since the sendMoney LiveData can redeliver its
        // last Success when observers are re-registered. The flag is set before navigating and is
        // reset when a new PIN is entered.
        if (transferResponse != null && !redirectedToReceipt) {
            redirectedToReceipt = true
            toast(getString(R.string.money_transferred))
            val i = Intent(android.content.Intent.ACTION_VIEW)
             // uri is null when result or trackingNumber is null; the toast still shows and the
             // flag is still set, but no activity starts.
             val uri = transferResponse.result?.trackingNumber?.let { Uri.parse(Gen.getReceiptDeepLink(it)) }
             i.data = uri
             if (uri != null) startActivity(i)
        }
    }

    private fun onGetTransactionsOrdered() {
         viewModel?.loadTransactions()
    }

    private fun onSuccess(toList: List<NotificationResponseModel>?) {
        onLoading(false)
        toList?.let {
            // The whole item list is replaced and fully redrawn rather than diffed.
            adapter?.items = it
            adapter.notifyDataSetChanged()
        }
    }

    override fun onError(message: String?) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
        onLoading(false)
        // A null message falls back to the fixed "Error in processing" text.
        AppUtils.showAlert(
            activity, null, message ?: "Error in processing",
            true
        )
    }

    override fun onLoading(show: Boolean) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = show
    }

    override fun onItemSelect(item: NotificationResponseModel) {
        log(item.toString(), "receipt_")
        item.transactionCode?.let {
            var uri = Uri.parse(Gen.getReceiptDeepLink(it))
             // Only an exact "mini_merchant" wallet name selects the deep-link variant built with
             // the true flag.
             if (item.destinationWalletName == "mini_merchant") {
                 uri = Uri.parse(Gen.getReceiptDeepLink(it, true))
             }
            val i = Intent(android.content.Intent.ACTION_VIEW)
            i.data = uri
            // Any exception from startActivity, such as no app handling the link, is swallowed, so
            // the tap then does nothing.
            try {
                startActivity(i)
            } catch (e: Exception) {

            }
        }

    }

    override fun onRequestMoneyReject(requestMoney: RequestMoneyModel) {
        // Rejection goes straight to RestRepository instead of the view model; both outcomes
        // reload the list, and a failure also shows the error alert.
        RestRepository.rejectRequestMoney(requestMoney).subscribe({ viewModel?.loadTransactions() }, {
            viewModel?.loadTransactions()
            onError(it.message)
        })
    }

    override fun onRequestMoneyApprove(requestMoney: RequestMoneyModel) {
       viewModel?.approveRequestMoney(requestMoney)
    }

    override fun onMoreThanMaximum(msg: String) {
        // The text is the label, a space, then the currency immediately followed by msg with no
        // separator, for example "label $100" for currency "$" and msg "100".
        toastError("${getString(R.string.max_amount_transfer_is)} ${RegionUtil.REGION.currency}$msg")
    }

    override fun getPinCode() {
        // A null instance means no sheet is shown; the handler is reassigned on every call, and
        // the isAdded check keeps an already-shown sheet from being added twice.
        val temp = PinCodeFragmentBottomSheet.getInstance()
        temp?.apply {
            pinHandler = this@TransactionsHistoryFragment
            if (!isAdded) {
                show(this@TransactionsHistoryFragment.childFragmentManager, PinCodeFragmentBottomSheet.getTag())
            }
        }
    }

    override fun onPinEntered(pin: String) {
        redirectedToReceipt = false
        viewModel?.sendMoney(pin)
    }

    override fun onPinCanceled() {
        toastError(getString(R.string.tnx_needs_pin))
    }

    override fun onDestroy() {
        // The static reference is cleared only when it points to this object, so destroying a
        // different instance leaves the cached one intact.
        if (instance === this) {
            instance = null
        }
        super.onDestroy()
    }
}
