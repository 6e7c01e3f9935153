/*
 * Shows a debug screen whose tab strip and swipeable pager are tied together by TabLayoutMediator,
 * with the pages supplied by DebugInfoPagerAdapter. Both views are looked up lazily, so they
 * resolve only after setContentView has run in onCreate.
 */
package de.talnolor.app.debug

import android.os.Bundle

import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import de.talnolor.android.R
import de.talnolor.ui.utils.setDarkmodeIfAvailable

import talnolor.BaseActivity
import talnolor.DebugInfoPagerAdapter
import talnolor.DebugInfoTabConfigurator

class DebugInfoActivity : BaseActivity() {
    /**
     * Reading this before setContentView would make lazy cache null for good, because the layout
     * is not yet inflated.
     */
    val tabLayout: TabLayout? by lazy {
        findViewById<TabLayout>(R.id.tabs_debug_info)
    }

    private val viewPagerLazy: ViewPager2? by lazy {
        findViewById<ViewPager2>(R.id.pager_debug_info)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.haf_activity_debuginfo)
        tabLayout?.run {
            addTab(newTab().setText(R.string.haf_debuginfo_logging))
            addTab(newTab().setText(R.string.haf_debuginfo_runtime))
            addTab(newTab().setText(R.string.haf_debuginfo_build_info))
            addTab(newTab().setText(R.string.haf_debuginfo_lib_versions))
            addTab(newTab().setText(R.string.haf_debuginfo_tracking))
            tabGravity = TabLayout.GRAVITY_FILL
            viewPagerLazy?.run {
                adapter = DebugInfoPagerAdapter(this@DebugInfoActivity)
            }
        }
        // attach() rebuilds the tabs from the pager adapter and lets DebugInfoTabConfigurator set
        // up each one. Either !! throws if its view is missing from the layout.
        TabLayoutMediator(tabLayout!!, viewPagerLazy!!, true, DebugInfoTabConfigurator()).attach()
    }

    override fun onResume() {
        super.onResume()
        setDarkmodeIfAvailable()
    }
}
