/*
 * Hosts the two history tabs, transactions and rewards, under a subtitle showing the current
 * user's mobile and name. Selecting a tab moves the ViewPager to the same index.
 */
package my.weltanor.onecent.ui.history

import android.os.Bundle

import com.flyco.tablayout.listener.OnTabSelectListener

import kotlinx.android.synthetic.main.activity_history_list.*

import my.weltanor.onecent.R
import my.weltanor.onecent.utils.base.BaseActivity
import my.weltanor.onecent.utils.users.UserProvider

class HistoryListActivity : BaseActivity(), OnTabSelectListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history_list)
        pageSubTitle.text = "${UserProvider.user?.mobile} (${UserProvider.user?.userName})"
        pager.adapter = HistoryPagerAdapter(supportFragmentManager)
        pager.offscreenPageLimit = 1
        // Titles follow the HistoryPagerAdapter positions, so a tab index is also a page index.
        tabIndicator.setTabData(arrayOf("Transactions", "Rewards"))
        tabIndicator.setOnTabSelectListener(this)
    }

    override fun onTabSelect(position: Int) {
        pager.currentItem = position
    }

    override fun onTabReselect(position: Int) {
    }

}
