package de.talnolor.ui.view

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import talnolor.TabItem
import talnolor.TabbedViewPagerTabConfigurator

/**
 * Puts tabs and a pager of the tabs' fragments into a host view of a screen; the pages are child
 * fragments of [fragment].
 */
class TabbedViewPagerHelper(private val fragment: Fragment) {

    /** What a tab shows: its title, its icon (the title then describes it), or both. */
    enum class Mode { TEXT, ICON, TEXT_AND_ICON }

    var mode = Mode.TEXT

    /** Whether selecting a tab scrolls to its page or jumps there. */
    var smoothScroll = false

    var viewPager: ViewPager2? = null
        private set

    var tabLayout: TabLayout? = null
        private set

    /** Whether the pages may be swiped; when off, only the tabs change the page. */
    var swipeEnabled = true
        set(value) {
            field = value
            viewPager?.isUserInputEnabled = value
        }

    fun setup(hostId: Int, root: View, tabs: List<TabItem>) {
        val host = root.findViewById<ViewGroup>(hostId)
        val tabLayout = TabLayout(host.context)
        val pager = ViewPager2(host.context).apply {
            id = View.generateViewId()
            isUserInputEnabled = swipeEnabled
            adapter = object : FragmentStateAdapter(fragment) {
                override fun getItemCount() = tabs.size
                // The tabs' fragments are made once, but a pager made for a new view of the screen
                // must add unattached ones: an added page is made anew from its class and arguments.
                override fun createFragment(position: Int) = tabs[position].fragment.let { page ->
                    if (!page.isAdded) page else page.javaClass.getDeclaredConstructor().newInstance().apply { arguments = page.arguments }
                }
            }
        }
        // One tab alone needs no tab bar.
        tabLayout.visibility = if (tabs.size > 1) View.VISIBLE else View.GONE
        host.addView(tabLayout, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        host.addView(pager, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        val configurator = TabbedViewPagerTabConfigurator(this, tabs)
        TabLayoutMediator(tabLayout, pager, true, smoothScroll) { tab, position ->
            configurator.onConfigureTab(tab, position)
            tab.tag = tabs[position].tag
        }.attach()
        this.tabLayout = tabLayout
        this.viewPager = pager
    }

    /** Calls [listener] with the position of each newly selected page while [owner] lives. */
    fun observeSelection(owner: LifecycleOwner, listener: (Int) -> Unit) {
        val pager = viewPager ?: return
        val callback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) = listener(position)
        }
        pager.registerOnPageChangeCallback(callback)
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) = pager.unregisterOnPageChangeCallback(callback)
        })
    }
}
