/*
 * Names each tab of the debug info pager by looking up its position in a fixed table of string
 * resources.
 */
package talnolor

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import de.talnolor.android.R

/** Titles of DebugInfoActivity's tabs, in DebugInfoPagerAdapter's order. */
class DebugInfoTabConfigurator : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.setText(TITLES[position])
    }

    private companion object {
        /**
         * There are five titles, one for each page of DebugInfoPagerAdapter. A position of 5 or
         * more would throw, so both lists must grow together.
         */
        val TITLES = intArrayOf(
            R.string.haf_debuginfo_logging,
            R.string.haf_debuginfo_runtime,
            R.string.haf_debuginfo_build_info,
            R.string.haf_debuginfo_lib_versions,
            R.string.haf_debuginfo_tracking,
        )
    }
}
