/*
 * Supplies a view pager with two fragment tabs: position 0 gets FirstTabFragment, and every other
 * position gets SecondTabFragment.
 */
package talnolor

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class TabPagerAdapter(fragmentActivity: FragmentActivity) :
    FragmentStateAdapter(fragmentActivity) {

    override fun getItemCount(): Int = 2 // Two tabs

    override fun createFragment(position: Int): Fragment {
        return if (position == 0) {
            FirstTabFragment()
        } else {
            SecondTabFragment()
        }
    }
}
