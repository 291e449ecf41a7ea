/*
 * Shows the merchant's transaction notifications as a list, newest first, driven by the resource
 * states that MerchantTransactionsListViewModel publishes. onResume asks the view model to fetch
 * again each time the screen returns. The observer set in onCreate turns loading, error and
 * success states into UI. Tapping a row opens a receipt screen for that notification.
 */
package my.weltanor.onecent.ui.merchant_transactions

import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.ListView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import my.weltanor.onecent.R
import my.weltanor.onecent.data.new_structure.Resource
import my.weltanor.onecent.ui.receipt_payment.MiniMerchantReceiptActivity
import my.weltanor.onecent.utils.base.BaseActivity
import my.weltanor.onecent.utils.base.MerchantNotificationModel

class MerchantTransactionsListActivity : BaseActivity() {

    var viewModel: MerchantTransactionsListViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notifications_list)
        findViewById<ImageButton>(R.id.back).setOnClickListener {
            onBackPressed()
        }
        viewModel = ViewModelProvider(this).get(MerchantTransactionsListViewModel::class.java)
        // Every failure variant ends in showError, which here also hides loading; Success hides it
        // through showList.
        viewModel?.notificationsListState?.observe(this, Observer {
            when (it) {
                is Resource.Failure.Generic -> {
                    showError(it.error)
                }
                is Resource.Failure.NetworkException -> {
                    showError(it.error)
                }
                is Resource.Failure.UnAuthorized -> {
                    showError(it.error)
                }
                is Resource.Loading -> {
                    loading(true)
                }
                is Resource.Success -> {
                    val data = it.data as List<MerchantNotificationModel>
                    showList(data)
                }
            }
        })
    }

    private fun showList(data: List<MerchantNotificationModel>?) {
        loading(false)
        // Sorting descending by createDate puts the latest first. A null list stays null, and the
        // adapter then shows no rows.
        val sortedList = data?.sortedByDescending {
            it.createDate
        }
        findViewById<ListView>(R.id.notificationsListView).adapter =
            MerchantTransactionsListAdapter(sortedList)

        findViewById<ListView>(R.id.notificationsListView).setOnItemClickListener { parent, view, position, id ->
            val receipt = parent.adapter.getItem(position) as MerchantNotificationModel
            startActivity(Intent(mActivity,MiniMerchantReceiptActivity::class.java).putExtra("receipt",receipt))
        }
    }

    override fun showError(msg: String?) {
        super.showError(msg)
        loading(false)

    }

    /**
     * Fetching here rather than in onCreate refreshes the list whenever the activity returns to
     * the foreground.
     */
    override fun onResume() {
        super.onResume()
        viewModel?.getNotifications()

    }

}
