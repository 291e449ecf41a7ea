/*
 * A full-screen routing screen with no action bar that lets DispatcherViewModel choose between
 * sign-in and the main container. It registers itself as the view model's navigator before calling
 * onViewCreated. Each route starts its target activity and then calls onBackPressed, which by
 * default finishes this screen.
 */
package my.weltanor.onecent.ui.dispatcher

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager

import androidx.lifecycle.ViewModelProvider

import my.weltanor.onecent.R
import my.weltanor.onecent.ui.container.MainContainerActivity
import my.weltanor.onecent.ui.signin.SignInActivity
import my.weltanor.onecent.utils.base.BaseActivity

class DispatcherActivity: BaseActivity(), DispatcherNavigator {

    override fun onCreate(savedInstanceState: Bundle?) {
        needsAuthenticate = false
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN)
        supportActionBar?.hide()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dispatcher)
        viewModel = ViewModelProvider(this).get(DispatcherViewModel::class.java)
        // The navigator must be set before onViewCreated, because with no stored token the view
        // model calls goToSignIn right away.
        viewModel.navigator = this
        viewModel.onViewCreated()
    }

    private lateinit var viewModel: DispatcherViewModel

    override fun goToSignIn() {
        // Any exception from starting the activity is swallowed, which leaves the user on this
        // screen.
        try {
            startActivity(Intent(mActivity, SignInActivity::class.java))
            onBackPressed()
        } catch (e: Exception) {
        }
    }

    override fun goToDashboard() {
        try {
            startActivity(Intent(mActivity, MainContainerActivity::class.java))
            onBackPressed()
        } catch (e: Exception) {
        }
    }

}
