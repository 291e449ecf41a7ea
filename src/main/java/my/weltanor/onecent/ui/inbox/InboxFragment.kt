/*
 * Shows the signed-in user's inbox as a two-tab list of notifications fed by InboxViewModel
 * LiveData, and handles approving or rejecting money requests. The fragment registers itself as
 * the view model's navigator, the adapter's click and request-money handler, and the list's reload
 * handler, so callbacks from all three come back here. Switching tabs changes which LiveData feeds
 * the shared adapter, and onResume asks the view model to fetch notifications and orders again.
 * When getPinCode is called, a bottom sheet collects the PIN, and onPinEntered sends it to the
 * view model and opens a receipt deep link on success.
 */
package my.weltanor.onecent.ui.inbox

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import java.io.Serializable
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.pincode.PinCodeFragmentBottomSheet
import my.weltanor.onecent.ui.pincode.PinHandler
import my.weltanor.onecent.ui.product_order_review.ProductOrderReviewActivity
import my.weltanor.onecent.ui.send_money.SendMoneyViewModel
import my.weltanor.onecent.utils.base.BaseFragment
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.bazar.BazaarOrderEntity
import my.weltanor.onecent.utils.customViews.MyRecyclerView
import my.weltanor.onecent.utils.customViews.MyTextView
import my.weltanor.onecent.utils.entities.NotificationResponseModel
import my.weltanor.onecent.utils.entities.RequestMoneyModel
import my.weltanor.onecent.utils.log
import my.weltanor.onecent.utils.toast
import my.weltanor.onecent.utils.toastError
import my.weltanor.onecent.utils.users.UserProvider

class InboxFragment : BaseFragment(),
    InboxNavigator, ManageRequestContract,
    PinHandler, MyRecyclerView.ReloadHandler,
    InboxListAdapter.OnClick,
    OrdersListAdapter.OnOrderClick {
    /**
     * showOrders checks whether this is initialized first, so while it is unset the orders view is
     * left unchanged.
     */
    lateinit var orders: List<BazaarOrderEntity>
    var viewModel: InboxViewModel? = null
    /**
     * onTabSelect indexes values() by tab position, so the order matters: position 0 is
     * TRANSACTIONS and position 1 ("Rewards") is REDEMPTIONS.
     */
    enum class TransRedem { TRANSACTIONS, REDEMPTIONS, ORDERS }

    /**
     * Both notification tabs share this one adapter, and only its items are replaced.
     */
    val adapter = InboxListAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.activity_inbox, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this).get(InboxViewModel::class.java)
        // The view model reports loading, errors and PIN requests through this navigator.
        viewModel?.navigator = this
        // Starts observing the transactions feed before the tab strip is configured.
        getNotificationsByTag(TransRedem.TRANSACTIONS)
        // For example, mobile "0123" and userName "ali" give "0123 (ali)"; a null user gives "null
        // (null)", because StringBuilder appends null as that text.
        requireView().findViewById<MyTextView>(R.id.pageSubTitle).text =
            StringBuilder().append(UserProvider.user?.mobile).append(" (")
                .append(UserProvider.user?.userName).append(')')
                .toString()

        adapter.manageRequestMoney = this
        adapter.onItemSelect = this

        requireView().findViewById<MyRecyclerView>(R.id.inboxList).reloadHandler = this

        // The spinner shows until showData installs the adapter with data.
        requireView().findViewById<MyRecyclerView>(R.id.inboxList).showLoading(true)
        requireView().findViewById<SegmentTabLayout>(R.id.tabIndicator)
            .setTabData(
                arrayOf(
                    "Transactions",
                    "Rewards",
                )
            )

        requireView().findViewById<SegmentTabLayout>(R.id.tabIndicator)
            .setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    getNotificationsByTag(TransRedem.values()[position])
                    log("history__", "onTabSelect")
                }

                override fun onTabReselect(position: Int) {
                    log("history__", "onTabReselect")
                }
            })
    }

    override fun onResume() {
        super.onResume()
        // Both fetches run on every resume, so the lists refresh when the user comes back from
        // another screen.
        viewModel?.getNotificationsByTag()
        viewModel?.getOrders()
    }

    private fun getNotificationsByTag(type: TransRedem) {
        // Both observers are removed first so only one feed drives the shared adapter; otherwise a
        // late update from the other tab would overwrite the visible list.
        viewModel?.notifications?.removeObservers(viewLifecycleOwner)
        viewModel?.redemptions?.removeObservers(viewLifecycleOwner)
        when (type) {
            TransRedem.TRANSACTIONS -> {
                viewModel?.notifications?.observe(viewLifecycleOwner) {
                    showData(it)
                }
            }
            TransRedem.REDEMPTIONS -> {
                viewModel?.redemptions?.observe(viewLifecycleOwner) {
                    showData(it)
                }
            }
            TransRedem.ORDERS -> {
                showOrders()
            }
        }
    }

    private fun showOrders() {
        if (::orders.isInitialized) {
            // A new OrdersListAdapter replaces the shared adapter on the list, and showData puts
            // the shared one back when a notification tab is chosen.
            val adapter = OrdersListAdapter()
            adapter.onItemSelect = this
            adapter.items = orders
            requireView().findViewById<MyRecyclerView>(R.id.inboxList).setAdapter(adapter)
            requireView().findViewById<MyRecyclerView>(R.id.inboxList).invalidate()
            adapter.notifyDataSetChanged()
        }
    }

    override fun onOrderClicked(item: BazaarOrderEntity?) {

        activity?.startActivity(
            Intent(getActivity(), ProductOrderReviewActivity::class.java)
                .putExtra("orderID", item?.id as Serializable?)
        )
    }

    private fun showData(notifications: List<NotificationResponseModel>) {

        adapter.items = notifications
        // The adapter is set again on each update so it takes the list back after showOrders
        // replaced it.
        requireView().findViewById<MyRecyclerView>(R.id.inboxList).setAdapter(adapter)

    }

    override fun onMessagesLoadingError(msg: String) {
        toastError(msg)
        requireView().findViewById<MyRecyclerView>(R.id.inboxList)?.listIsEmpty(true)
    }

    override fun onLoading() {
        requireView().findViewById<MyRecyclerView>(R.id.inboxList)?.showLoading(true)
    }

    override fun onRequestMoneyReject(requestMoney: RequestMoneyModel) {
        viewModel?.rejectRequestMoney(requestMoney)
    }

    override fun onRequestMoneyApprove(requestMoney: RequestMoneyModel) {
        viewModel?.approveRequestMoney(requestMoney)
    }

    override fun onServerError() {
        toastError(getString(R.string.connection_error));
    }

    override fun onMoreThanMaximum(msg: String) {
        // For example, msg "500" produces the max_amount_transfer_is text followed by " RM500".
        toastError(getString(R.string.max_amount_transfer_is) + " RM" + msg)
    }

    override fun requestReload() {
        // A pull-to-reload fetches only notifications, not orders.
        viewModel?.getNotificationsByTag()
    }

    override fun getPinCode() {
        val pinCodeFragmentBottomSheet = PinCodeFragmentBottomSheet.getInstance()
        pinCodeFragmentBottomSheet.pinHandler = this
        // If the returned sheet is already added, it is not shown a second time.
        if (!pinCodeFragmentBottomSheet.isAdded)
            pinCodeFragmentBottomSheet.show(
                childFragmentManager,
                PinCodeFragmentBottomSheet.getTag()
            )
    }

    override fun onPinCanceled() {
        toastError(getString(R.string.tnx_needs_pin))
    }

    override fun onItemSelect(item: NotificationResponseModel) {

        val transactionCode = item.transactionCode
        // A notification without a transaction code does nothing when tapped.
        if (transactionCode != null) {
            val i = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(Gen.getReceiptDeepLink(transactionCode))
            )
            // Any failure to start the receipt view, such as no app handling the link, is ignored,
            // so the tap then does nothing visible.
            try {
                startActivity(i)
            } catch (e: Exception) {

            }

        }
    }


    override fun onPinEntered(pin: String) {
        // The fragment itself is the lifecycle owner here, not viewLifecycleOwner, and a new
        // observation starts for each PIN entry.
        viewModel?.onPinCodeEntered(pin)?.observe(this) { type ->
            when (type.resultType) {
                SendMoneyViewModel.ResultType.SUCCESS -> {
                    toast(getString(R.string.money_transferred))
                    // The receipt opens only when the success result carries a tracking number;
                    // the success toast is shown either way.
                    type?.result?.trackingNumber?.let { trackingNumber ->
                        val i = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(Gen.getReceiptDeepLink(trackingNumber))
                        )
                        startActivity(i)
                    }
                }
                else -> type.msg?.let { toastError(it) }
            }
        }
    }

    companion object {
        private var instance: InboxFragment? = null
        /**
         * Creates the fragment on first call and returns that same instance until onDestroy clears
         * it.
         */
        fun get(): InboxFragment {
            if (instance == null) instance = InboxFragment()
            return instance as InboxFragment
        }
    }

    override fun onDestroy() {
        // The identity check keeps a different InboxFragment that is being destroyed from clearing
        // the shared reference.
        if (instance === this) {
            instance = null
        }
        super.onDestroy()
    }
}
