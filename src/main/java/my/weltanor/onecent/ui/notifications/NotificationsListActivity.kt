/*
 * Lists the user's notifications and opens the detail screen for the one tapped. onResume asks the
 * view model to fetch again, so the list reloads each time the screen comes back to the
 * foreground. The observer set in onCreate maps each Resource state to the loading indicator, a
 * new adapter or an error message.
 */
package my.weltanor.onecent.ui.notifications

import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.ListView
import androidx.lifecycle.ViewModelProvider
import my.weltanor.onecent.R
import my.weltanor.onecent.data.new_structure.Resource
import my.weltanor.onecent.utils.base.BaseActivity
import my.weltanor.onecent.utils.base.NotificationModel

class NotificationsListActivity : BaseActivity() {

    var viewModel: NotificationsListViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notifications_list)
        findViewById<ImageButton>(R.id.back).setOnClickListener { onBackPressed() }
        viewModel = ViewModelProvider(this)[NotificationsListViewModel::class.java]
        // With this activity as the owner, states arrive only while it is started, and the
        // observer is removed when the activity is destroyed.
        viewModel?.notificationsListState?.observe(this) {
            when (it) {
                is Resource.Loading -> loading(true)
                is Resource.Success -> showList(it.data)
                is Resource.Failure.Generic -> showError(it.error)
                is Resource.Failure.NetworkException -> showError(it.error)
                is Resource.Failure.UnAuthorized -> showError(it.error)
            }
        }
    }

    private fun showList(data: List<NotificationModel>?) {
        loading(false)
        findViewById<ListView>(R.id.notificationsListView).adapter = NotificationsListAdapter(data)
        // The handler reads the tapped item back from the adapter and sends it as a Parcelable
        // extra, which NotificationDetailActivity reads under the same key.
        findViewById<ListView>(R.id.notificationsListView).setOnItemClickListener { adapterView, view, pos, id ->
            val message = adapterView.adapter.getItem(pos) as NotificationModel
            startActivity(Intent(this, NotificationDetailActivity::class.java).putExtra("notification", message))
        }
    }

    /**
     * The loading indicator is hidden after the base handling runs, for every failure kind.
     */
    override fun showError(msg: String?) {
        super.showError(msg)
        loading(false)
    }

    override fun onResume() {
        super.onResume()
        viewModel?.getNotifications()
    }
}
