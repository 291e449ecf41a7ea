/*
 * Hosts four pages in a pager switched by a bottom navigation bar, and sends the user to device
 * activation, PIN setup or an ad poster depending on observed state. onCreate builds both view
 * models and the pager, starts the ad fetch and observes its result. onResume subscribes to user
 * state, marks the dashboard visible, runs an update check and warns when offline. The
 * userIsActive flag links the two flows: only the user-state observer sets it, and the ad poster
 * opens only if it is already true when an ad value is delivered.
 */
package my.weltanor.onecent.ui.container

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.github.javiersantos.appupdater.AppUpdater
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.android.synthetic.main.activity_main_container.*
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.ad_poster.AdPosterDialogActivity
import my.weltanor.onecent.ui.dashboard.adapters.NDashboardPagerAdapter
import my.weltanor.onecent.ui.home.HomeFragment
import my.weltanor.onecent.ui.kyc.KycActivity
import my.weltanor.onecent.ui.more.MoreFragment
import my.weltanor.onecent.ui.otp.OTPDialogActivity
import my.weltanor.onecent.ui.pin_set.SetPinCodeDialogActivity
import my.weltanor.onecent.ui.scanner.ScannerFragment
import my.weltanor.onecent.ui.simcard.SimCardFragment
import my.weltanor.onecent.utils.alert
import my.weltanor.onecent.utils.base.BaseActivity
import my.weltanor.onecent.utils.base.BaseDialog
import my.weltanor.onecent.utils.base.CustomViewPager
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.base.MyApplication
import my.weltanor.onecent.utils.base.RegionType
import my.weltanor.onecent.utils.base.RegionUtil
import my.weltanor.onecent.utils.entities.AdsPosterModel
import my.weltanor.onecent.utils.entities.DeviceStateType
import my.weltanor.onecent.utils.entities.EnumPinStatus
import my.weltanor.onecent.utils.entities.UserInfoState
import my.weltanor.onecent.utils.shared_view_models.UserStateViewModel
import my.weltanor.onecent.utils.toastError

class MainContainerActivity : BaseActivity() {

    private var userModel: UserStateViewModel?=null
    private var mainViewModel: MainContainerViewModel?=null
    /**
     * Set to true only when the device is active, a PIN is set and ekyc_status is Approved or
     * PendingEkyc; the shown code never sets it back to false.
     */
    var userIsActive=false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_container)

        // ViewModelProvider(this) scopes both view models to this activity, so they outlive
        // configuration changes.
        userModel = ViewModelProvider(this).get(
            UserStateViewModel::class.java
        )
        mainViewModel = ViewModelProvider(this).get(MainContainerViewModel::class.java)

        // The order of this list fixes the page indices 0 to 3 that the navigation listener and
        // onBackPressed rely on.
        val mFragmentList = mutableListOf<Fragment>()
        mFragmentList.add(HomeFragment.get())
        mFragmentList.add(ScannerFragment.get())
        mFragmentList.add(SimCardFragment.get())
        mFragmentList.add(MoreFragment.get())
        pager.adapter = NDashboardPagerAdapter(supportFragmentManager,mFragmentList)



        bottom_navigation.setOnNavigationItemSelectedListener {
            // update item checked
            it.isChecked = true

            // Each menu id maps to its fragment's index in mFragmentList, e.g. simCard selects
            // page 2 (SimCardFragment).
            when (RegionUtil.REGION.region) {
                RegionType.INTERNATIONAL.name -> when (it.itemId) {
                    R.id.home -> pager.currentItem = 0
                    R.id.scanMerchantQr -> pager.currentItem = 1
                    R.id.simCard -> pager.currentItem = 2
                    R.id.more -> pager.currentItem = 3
                }
                else -> when (it.itemId) {
                    R.id.home -> pager.currentItem = 0
                    R.id.scanMerchantQr ->  pager.currentItem = 1
                    R.id.simCard -> pager.currentItem = 2
                    R.id.more -> pager.currentItem = 3
                }
            }
            // Returning false tells BottomNavigationView not to select the item itself; the item
            // was checked by hand above.
            false
        }

        mainViewModel?.checkAds()
        mainViewModel?.adPoster?.observe(this, Observer {
            // An ad delivered before the user state marks the user active is skipped by this
            // emission.
            if ( it!=null && userIsActive) {
                startActivity(
                    Intent(this, AdPosterDialogActivity::class.java)
                        .putExtra("ad", it)
                )
            }
        })


    }

    private fun observeViewModel() {
        userModel?.getUserStates()?.observe(this, Observer { state ->
           state.apply {
               // A null device status runs none of the checks below; the status string is
               // converted with DeviceStateType.valueOf before comparing.
               if(state.current_device_status!=null){
                   if (state.current_device_status?.let { DeviceStateType.valueOf(it) } == DeviceStateType.none || state.current_device_status?.let { DeviceStateType.valueOf(it) } == DeviceStateType.deactivated){
                       toastError(getString(R.string.device_not_active))
                       startActivity(Intent(mActivity, OTPDialogActivity::class.java))
                   }else{
                       // The PIN check runs only for an active device and compares against the
                       // enum's name as a string.
                       if (state.pin_status == EnumPinStatus.PIN_UNDEFINED.name) {
                           startActivity(
                               Intent(
                                   mActivity,
                                   SetPinCodeDialogActivity::class.java
                               )
                           )
                       } else if(state.ekyc_status=="Approved" || state.ekyc_status=="PendingEkyc"){
                           // Any other ekyc status leaves userIsActive unchanged.
                           userIsActive=true
                       }
                   }
               }
           }
        })

    }

    /**
     * The dialog cannot be cancelled; its right button opens KycActivity.
     */
    fun showKycDialog() {
        BaseDialog(
            this,
            "You need to answer some questions to be able to use the app.",
            null,
            getString(R.string.ok_i_got_it)
        ).setCancelable(false).setRightClickEvent {
            startActivity(Intent(this, KycActivity::class.java))
        }.show()
    }

    /**
     * Back from any page other than the first returns to page 0; only on page 0 does the default
     * back handling run.
     */
    override fun onBackPressed() {
        if (pager.currentItem == 0) {
            super.onBackPressed()
        } else {
            pager.currentItem = 0
        }
    }

    override fun onResume() {
        super.onResume()
        observeViewModel()
        // dashboardIsVisible is true only between onResume and onPause of this activity.
        MyApplication.dashboardIsVisible = true
        // The update check runs on every resume and its dialog cannot be cancelled.
        AppUpdater(this)
            .setButtonDoNotShowAgain("")
            .setButtonDismiss("")
            .setCancelable(false)
            .start()
        // inNetworkConnected comes from BaseActivity; the alert is shown on each resume while
        // offline.
        if (!inNetworkConnected) alert(this, Gen.getStringRes(R.string.no_internet_error))
    }


    override fun onPause() {
        super.onPause()
        MyApplication.dashboardIsVisible = false
    }
}
