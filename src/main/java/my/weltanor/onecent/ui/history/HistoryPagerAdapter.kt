/*
 * Supplies the two history pages by position: 0 for transactions and 1 for rewards, each taken
 * from its fragment's cached instance via get(). Any other position falls back to the transactions
 * page and title.
 */
package my.weltanor.onecent.ui.history

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class HistoryPagerAdapter (fm: FragmentManager)
    : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int) : Fragment {
        return when(position){
            0 -> TransactionsHistoryFragment.get()
            1 -> RewardsHistoryFragment.get()
            else ->TransactionsHistoryFragment.get()
        }
    }

    override fun getPageTitle(`position`: Int): CharSequence {
        return when(position){
            0 -> "Transactions"
            1 -> "Rewards"
            else -> "Transactions"
        }
    }

    override fun getCount(): Int {
        return 2
    }
}
