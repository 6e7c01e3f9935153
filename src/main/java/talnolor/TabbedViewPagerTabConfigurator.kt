/*
 * Fills each tab from the list entry at the tab's position, using helper mode to choose text or
 * content description and whether to show icons.
 */
package talnolor

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import de.talnolor.ui.view.TabbedViewPagerHelper

class TabbedViewPagerTabConfigurator(
    val helper: TabbedViewPagerHelper,
    val tabs: List<TabItem>
) : TabLayoutMediator.TabConfigurationStrategy {

    /**
     * position indexes tabs directly, so the list needs an entry for every page.
     */
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // configure title
        if (helper.mode == TabbedViewPagerHelper.Mode.ICON) {
            tab.setContentDescription(tabs[position].title)
        } else {
            tab.setText(tabs[position].title)
        }

        // configure icon
        (tabs[position].icon.takeIf { it != 0 && helper.mode != TabbedViewPagerHelper.Mode.TEXT })
            ?.let {
                // Reached only for a nonzero icon outside TEXT mode.
                tab.setIcon(it)
            }
    }
}
