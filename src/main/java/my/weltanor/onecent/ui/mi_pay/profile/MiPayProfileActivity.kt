/*
 * Shows the signed-in MiPay user's name, phone and email, plus a list of three security actions.
 * onCreate creates the view model and observes its profile and error LiveData. Each onResume asks
 * the view model to fetch the profile again, so the fields refresh when the user comes back from
 * the password or PIN screens. A tap on a list row is routed by the row's type. Two types open
 * other screens. Sign out first asks for confirmation, then starts logout, clears the stored MiPay
 * data and restarts at the dispatcher in a fresh task.
 */
package my.weltanor.onecent.ui.mi_pay.profile

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import cn.pedant.SweetAlert.SweetAlertDialog
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.dispatcher.DispatcherActivity
import my.weltanor.onecent.ui.mi_pay.MiPayDataProvider
import my.weltanor.onecent.ui.mi_pay.change_transaction_pin.MiPayChangeTransactionPinActivity
import my.weltanor.onecent.ui.mi_pay.reset_password.MiPayResetPasswordVerifyUserActivity
import my.weltanor.onecent.utils.base.BaseActivity
import my.weltanor.onecent.utils.customViews.MyTextView
import my.weltanor.onecent.utils.setStatusBarColor
import my.weltanor.onecent.utils.start

class MiPayProfileActivity : BaseActivity() {
    /**
     * Nullable but assigned in onCreate before any observer or onResume reads it; every later use
     * goes through a safe call.
     */
    private var viewModel: MiPayProfileViewModel? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColor(this, R.color.black)
        setContentView(R.layout.activity_mipay_profile)
        // Scoped to this activity, so the same instance outlives configuration changes and its
        // LiveData still holds the last profile.
        viewModel = ViewModelProvider(this)[MiPayProfileViewModel::class.java]

        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }

        // Each update writes all three fields from the posted profile; a null profile passes null
        // to each of them.
        viewModel?.profileState?.observe(this) {
            findViewById<MyTextView>(R.id.fullName).text = it?.FullName
            findViewById<MyTextView>(R.id.userPhone).text = it?.MobileNo
            findViewById<MyTextView>(R.id.userEmail).text = it?.Email
        }

        // Messages from failed profile fetches arrive here.
        viewModel?.errorState?.observe(this) {
            showError(it)
        }
        // List order is the on-screen order; a row's type, not its title, decides what a tap does.
        val securityItems = listOf(
            MiPaySecurityItemModel(
                "Change Password",
                R.drawable.ic_mipay_password,
                MiPaySecurityItemType.CHANGE_PASSWORD
            ),
            MiPaySecurityItemModel(
                "Change Transaction PIN",
                R.drawable.ic_mipay_pincode,
                MiPaySecurityItemType.CHANGE_TRANSACTION_PIN
            ),
            MiPaySecurityItemModel(
                "Sign Out",
                R.drawable.ic_mipay_logout,
                MiPaySecurityItemType.LOGOUT
            )
        )
        val securityItemsAdapter = MiPaySecurityItemsAdapter(securityItems)
        findViewById<RecyclerView>(R.id.listView).adapter = securityItemsAdapter
        // Switches on the tapped row's type: two types open a screen through the start helper, and
        // LOGOUT shows a confirmation dialog first.
        securityItemsAdapter.onItemSelect = (object :MiPaySecurityItemsAdapter.OnClick{
            override fun onItemSelect(item: MiPaySecurityItemModel) {
                when(item.type){
                    MiPaySecurityItemType.CHANGE_PASSWORD ->{
                        start(this@MiPayProfileActivity, MiPayResetPasswordVerifyUserActivity::class.java)
                    }
                    MiPaySecurityItemType.CHANGE_TRANSACTION_PIN ->{
                        start(this@MiPayProfileActivity, MiPayChangeTransactionPinActivity::class.java)
                    }
                    MiPaySecurityItemType.LOGOUT -> {
                        SweetAlertDialog(this@MiPayProfileActivity, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Are you sure?")
                            .setContentText("You wanna Logout?")
                            .setConfirmText("Yes")
                            .setCancelText("No")
                            .setConfirmClickListener {
                                // Logout runs in the view model's coroutine with the user name and
                                // session id taken at the call, so the local MiPay data is cleared
                                // right away without waiting for its result.
                                viewModel?.logOut()
                                MiPayDataProvider.clear()
                                val intent = Intent(this@MiPayProfileActivity, DispatcherActivity::class.java)
                                // NEW_TASK together with CLEAR_TASK empties the existing task, so
                                // Back cannot lead to MiPay screens after sign out.
                                intent.flags =
                                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                // Finishes this activity and every activity below it in the task
                                // that shares its affinity, before the dispatcher starts.
                                finishAffinity()
                                startActivity(intent)
                            }.show()
                    }
                    else -> {}
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Runs on the first display and on every return to the screen, so each visit sends a new
        // profile request.
        viewModel?.getProfile()
    }
}
