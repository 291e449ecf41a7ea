/*
 * Shows the rewards history list inside the history pager. It observes the rewards LiveData of a
 * fragment-scoped HistoryViewModel, starts a load, and reloads on pull-to-refresh, whose spinner
 * doubles as the loading indicator. Tapping an item that has a transaction code opens its receipt
 * deep link. The companion keeps one shared instance, cleared when that instance is destroyed.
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

import kotlinx.android.synthetic.main.transactions_history_fragment.*

import my.weltanor.onecent.R
import my.weltanor.onecent.ui.inbox.InboxListAdapter
import my.weltanor.onecent.utils.AppUtils
import my.weltanor.onecent.utils.base.BaseFragment
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.entities.ErrorIn
import my.weltanor.onecent.utils.entities.Loading
import my.weltanor.onecent.utils.entities.NotificationResponseModel
import my.weltanor.onecent.utils.entities.Success

class RewardsHistoryFragment : BaseFragment(), InboxListAdapter.OnClick {

    var viewModel : HistoryViewModel ?= null
    lateinit var adapter : InboxListAdapter

    companion object {
        private var instance: RewardsHistoryFragment? = null

        /**
         * Returns the shared instance of this fragment,
         * creating it on first use.
         */
        fun get(): RewardsHistoryFragment {
            // Reuses the cached fragment if there is one, otherwise creates and caches a new one.
            instance = if (instance != null) instance
            else RewardsHistoryFragment()
            return instance!!
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.transactions_history_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so it is not shared with the transactions page.
        viewModel = ViewModelProvider(this).get(HistoryViewModel::class.java)

        // The observer is registered before the adapter is set; this works because LiveData
        // delivers only once the owner is started, after onViewCreated returns.
        observeVM()
        onGetTransactionsOrdered()

        adapter = InboxListAdapter()
        adapter.onItemSelect = this
        historyList.adapter = adapter
        refreshLayout.setOnRefreshListener { onGetTransactionsOrdered() }
    }

    private fun observeVM() {
        // Tied to the view lifecycle, so the observer is removed when the view is destroyed even
        // if the fragment lives on.
        viewModel?.rewards?.observe(viewLifecycleOwner, Observer {
            // A payload that is not a list becomes null through the safe cast, and onSuccess then
            // leaves the list unchanged.
            when (it) {
                is Success -> onSuccess(it.data as? List<NotificationResponseModel>)
                is Loading -> onLoading(true)
                is ErrorIn -> onError(it.message)
                else -> {}
            }
        })
    }

    private fun onGetTransactionsOrdered() {
        viewModel?.loadRewards()
    }

    private fun onSuccess(data: List<NotificationResponseModel>?) {
        onLoading(false)
        data?.let {
            adapter.items = it
            adapter.notifyDataSetChanged()
        }
    }

    fun onError(msg: String?) {
        onLoading(false)
        AppUtils.showAlert(
            activity,
            null,
            msg ?: "Error in processing",
            true
        )
    }

    fun onLoading(show: Boolean) {
        refreshLayout.isRefreshing = show
    }

    override fun onItemSelect(item: NotificationResponseModel) {
        item.transactionCode?.let {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(Gen.getReceiptDeepLink(it))
            }
            // If no app handles the link, the exception is dropped and the tap does nothing.
            try {
                startActivity(intent)
            }catch (ignored : Exception){}
        }
    }

    override fun onDestroy() {
        // Clears the cache only if it still points at this fragment, so a newer instance is kept.
        if (instance === this) {
            instance = null
        }
        super.onDestroy()
    }
}
