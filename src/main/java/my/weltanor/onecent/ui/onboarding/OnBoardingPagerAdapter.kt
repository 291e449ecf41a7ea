/*
 * Feeds the onboarding pager: it reports a single page and returns the shared fragment from
 * FragmentOnBoardingA.get().
 */
package my.weltanor.onecent.ui.onboarding

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class OnBoardingPagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment {
        // Position 0 and any other position both resolve to the same cached fragment object.
        return when (position) {
            0 -> FragmentOnBoardingA.get()
            else -> FragmentOnBoardingA.get()
        }
    }

    override fun getCount(): Int {
        return 1
    }
}
