/*
 * Shows the Mi Pay home screen: the balance, a greeting, a pager with the transaction history
 * fragment, and links to profile and top-up. MiPayDashboardViewModel supplies balance, profile and
 * error LiveData that onCreate observes. A refresh icon spins while a balance request runs and
 * stops when either the balance or an error arrives. onResume gates the screen on
 * MiPayDataProvider.miPaySessionId, sending the user to login when it is null and otherwise
 * reloading balance and profile each time the activity comes back to the foreground.
 */
package my.weltanor.onecent.ui.mi_pay.dashboard

import android.content.Intent
import android.os.Bundle
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.makeramen.roundedimageview.RoundedImageView
import my.weltanor.onecent.R
import my.weltanor.onecent.R.id as ViewIds
import my.weltanor.onecent.ui.dashboard.adapters.NDashboardPagerAdapter
import my.weltanor.onecent.ui.mi_pay.MiPayDataProvider
import my.weltanor.onecent.ui.mi_pay.history.MiPayTransactionsHistoryFragment
import my.weltanor.onecent.ui.mi_pay.login.MiPayLoginActivity
import my.weltanor.onecent.ui.mi_pay.profile.MiPayProfileActivity
import my.weltanor.onecent.ui.mi_pay.topup.MiPayMasterCardTopUpActivity
import my.weltanor.onecent.utils.amountFormat
import my.weltanor.onecent.utils.base.BaseActivity
import my.weltanor.onecent.utils.base.CustomViewPager
import my.weltanor.onecent.utils.customViews.MyTextView
import my.weltanor.onecent.utils.setStatusBarColor
import my.weltanor.onecent.utils.start

class MiPayDashboardActivity : BaseActivity() {

    private var viewModel: MiPayDashboardViewModel? = null
    private lateinit var rotation: Animation
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColor(this, R.color.black)
        setContentView(R.layout.activity_mi_pay_dashboard)
        viewModel = ViewModelProvider(this).get(MiPayDashboardViewModel::class.java)
        rotation = AnimationUtils.loadAnimation(this, R.anim.rotate)
        // fillAfter keeps the icon at its final rotated angle after the animation ends, until an
        // observer calls clearAnimation.
        rotation.fillAfter = true

        findViewById<LinearLayout>(ViewIds.balanceContainer).setOnClickListener {
            findViewById<ImageView>(ViewIds.refresh).startAnimation(rotation)
            // Starts a balance reload. The spin stops only when balanceState or errorState emits.
            viewModel?.getBalance()
        }
        viewModel?.errorState?.observe(this) {
            showError(it)
            // clearAnimation ends the rotation started on tap, and animate().cancel() also stops
            // any property animator on the icon.
            findViewById<ImageView>(ViewIds.refresh).clearAnimation();
            findViewById<ImageView>(ViewIds.refresh).animate().cancel();
        }
        // Filled by the getProfile call that onResume makes.
        viewModel?.profileState?.observe(this) {
            findViewById<MyTextView>(ViewIds.userNickName).text = "Hi, ${it?.NickName}!"
        }

        // Only one page is built, so the pager holds just the history fragment.
        val fragments = mutableListOf<Fragment>(MiPayTransactionsHistoryFragment.get())
        findViewById<MyTextView>(ViewIds.userNickName).setOnClickListener {
            startActivity(Intent(this, MiPayProfileActivity::class.java))
        }
        findViewById<RoundedImageView>(ViewIds.avatar).setOnClickListener {
            startActivity(Intent(this, MiPayProfileActivity::class.java))
        }
        findViewById<ConstraintLayout>(ViewIds.topup).setOnClickListener {
            startActivity(Intent(this, MiPayMasterCardTopUpActivity::class.java))
        }
        findViewById<CustomViewPager>(ViewIds.pager).apply {
            adapter = NDashboardPagerAdapter(supportFragmentManager, fragments)
        }
        // Only the miPayProfile item acts. Returning true marks whichever item was tapped as
        // selected.
        findViewById<BottomNavigationView>(ViewIds.bottom_navigation).setOnNavigationItemSelectedListener {
            when (it.itemId) {
                R.id.miPayProfile -> startActivity(Intent(this, MiPayProfileActivity::class.java))
            }
            true
        }
        viewModel?.balanceState?.observe(this) {
            // A null balance or a null TotalCardAvailBal shows "0.00"; any other value goes
            // through amountFormat.
            findViewById<MyTextView>(ViewIds.balance).text = it?.TotalCardAvailBal?.amountFormat() ?: "0.00"
            findViewById<ImageView>(ViewIds.refresh).clearAnimation();
            findViewById<ImageView>(ViewIds.refresh).animate().cancel();
        }
    }

    override fun onResume() {
        super.onResume()
        // The check runs in onResume, not onCreate, so a session lost while the screen was in the
        // background also sends the user to login. finish closes the dashboard so it is not left
        // behind the login screen.
        if (MiPayDataProvider.miPaySessionId == null) {
            start(this, MiPayLoginActivity::class.java)
            finish()
        } else {
            // Runs on every resume, including the first one after onCreate, so returning from
            // top-up or profile reloads both the balance and the profile.
            viewModel?.getBalance()
            viewModel?.getProfile()
        }
    }

}
