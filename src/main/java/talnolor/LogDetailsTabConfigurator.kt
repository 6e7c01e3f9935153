package talnolor

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import de.talnolor.android.R

/** Titles of LogDetailsActivity's tabs, in TabPagerAdapter's order: request, then response. */
class LogDetailsTabConfigurator : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.setText(if (position == 0) R.string.haf_logs_request else R.string.haf_logs_response)
    }
}
