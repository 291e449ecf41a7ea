/*
 * Shows the onboarding screen: it sets the layout, then attaches a pager adapter, built on the
 * support fragment manager, to the pager found in that layout.
 */
package my.weltanor.onecent.ui.onboarding

import android.os.Bundle

import androidx.viewpager.widget.ViewPager

import my.weltanor.onecent.R
import my.weltanor.onecent.utils.base.BaseActivity

class OnBoardingActivity : BaseActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
        val pagerAdapter = OnBoardingPagerAdapter(supportFragmentManager)
        // This must come after setContentView, because the pager is looked up in the inflated
        // layout.
        findViewById<ViewPager>(R.id.pager).adapter = pagerAdapter
    }
}
