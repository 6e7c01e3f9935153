package talnolor

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/** The details' swipe header: a tab per page of the connection pager, numbered as the connections are. */
class PagerTabConfigurator : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = (position + 1).toString()
    }
}
