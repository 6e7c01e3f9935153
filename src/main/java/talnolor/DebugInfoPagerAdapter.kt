/*
 * Supplies the five pages of the debug info pager and builds a new fragment for each position
 * asked for. The page order must match DebugInfoTabConfigurator's titles.
 */
package talnolor

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/** The pages of DebugInfoActivity, in the order of its tabs. */
class DebugInfoPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = 5

    /**
     * Position 4, and any position outside 0..3, gives the tracking page.
     */
    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> LogOverviewFragment()
        1 -> DebugConfigFragment()
        2 -> BuildInfoFragment()
        3 -> LibraryVersionsFragment()
        else -> TrackingInfoFragment()
    }
}
