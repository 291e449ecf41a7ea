/*
 * Screen that lists the latest users and shows the current user's entitlement expiry date. It
 * observes MembershipViewModel.users, showing the spinner for Loading, a new list adapter for
 * Success and an alert for ErrorIn, and observes UserStateViewModel's states to fill the expiry
 * label. onResume starts a load every time the screen comes to the front, and onDestroy cancels
 * pending requests in the view model.
 */
package my.weltanor.onecent.ui.membership

import android.os.Bundle
import android.widget.ImageButton
import android.widget.ListView

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider

import my.weltanor.onecent.R
import my.weltanor.onecent.utils.alert
import my.weltanor.onecent.utils.base.BaseActivity
import my.weltanor.onecent.utils.customViews.MyTextView
import my.weltanor.onecent.utils.entities.ErrorIn
import my.weltanor.onecent.utils.entities.LatestUserEntity
import my.weltanor.onecent.utils.entities.Loading
import my.weltanor.onecent.utils.entities.Success
import my.weltanor.onecent.utils.shared_view_models.UserStateViewModel

class MembershipActivity : BaseActivity() {

    private var userViewModel: UserStateViewModel? = null
    var viewModel : MembershipViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so the value is already set while BaseActivity's onCreate
        // runs.
        needsAuthenticate = false
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_membership)

        findViewById<ImageButton>(R.id.back).setOnClickListener {
            onBackPressed()
        }

        viewModel = ViewModelProvider(this).get(MembershipViewModel::class.java)

        // userStates is read once before the observers are attached
        userViewModel = ViewModelProvider(this).get(UserStateViewModel::class.java).apply {
            getUserStates()
        }

        viewModel?.let { viewModel ->
            viewModel.users.observe(this as LifecycleOwner,{

                if(it is Success) {
                    // The safe cast yields null when the data is not a List, and the adapter then
                    // shows zero rows.
                    showUsers(it.data as? List<LatestUserEntity>)
                } else if(it is Loading){
                    loading(true)
                } else if(it is ErrorIn){
                    // The spinner is hidden before the alert so a failed load does not leave it
                    // showing.
                    loading(false)
                    alert(this, it.message)
                }

            })
        }

        userViewModel?.let { userViewModel ->
            userViewModel.getUserStates().observe(this as LifecycleOwner,{
                // Every emission rewrites the expiry label, so it follows later state changes too.
                findViewById<MyTextView>(R.id.entitledDate).text = it.entitlementExpires

            })
        }

    }

    private fun showUsers(items: List<LatestUserEntity>?){
        loading(false)
        // Each Success installs a new adapter instead of updating the existing one.
        findViewById<ListView>(R.id.usersView).adapter = LatestUsersListAdapter(items)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after onCreate, so the users observer is
        // already attached when Loading is posted.
        viewModel?.loadUsers()
    }

    override fun onDestroy() {
        super.onDestroy()
        // On a configuration change the view model survives but its requests are cancelled here;
        // the next onResume starts a new load.
        viewModel?.onViewDestroyed()
    }

}
