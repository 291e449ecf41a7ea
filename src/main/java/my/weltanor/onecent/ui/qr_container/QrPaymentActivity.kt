/*
 * Hosts the QR payment screen. It has a back button that finishes the activity, a CustomViewPager
 * filled by QrPagerAapter, and a two-tab SegmentTabLayout that drives the pager. Tab order must
 * match the adapter's page order, because the tab index is used directly as the page index.
 */
package my.weltanor.onecent.ui.qr_container

import android.os.Bundle
import android.widget.ImageView

import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener

import my.weltanor.onecent.R
import my.weltanor.onecent.utils.base.BaseActivity
import my.weltanor.onecent.utils.base.CustomViewPager

class QrPaymentActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qr_payment)

        findViewById<ImageView>(R.id.back)?.setOnClickListener { finish() }

        // Passing supportFragmentManager makes this activity's fragment manager own the pager's
        // page fragments.
        findViewById<CustomViewPager>(R.id.pager).adapter = QrPagerAapter(supportFragmentManager)

        findViewById<SegmentTabLayout>(R.id.tabIndicator).setTabData(arrayOf("Show my QRCode", "Read QRCode"))
        findViewById<SegmentTabLayout>(R.id.tabIndicator).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Tab 0 "Show my QRCode" selects page 0, and tab 1 "Read QRCode" selects page 1,
                // the reader.
                findViewById<CustomViewPager>(R.id.pager).currentItem = position
            }

            // Reselecting the tab that is already shown needs no action.
            override fun onTabReselect(position: Int) {
            }
        })
    }
}
