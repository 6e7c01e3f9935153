/*
 * Tab configuration strategy that leaves every tab unchanged and sets no text or icon.
 */
package talnolor

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class TabLayoutCallback : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
    }
}
