/*
 * Shows one log entry across tabbed pages and offers two ways to share it from the options menu.
 * The entry's timestamp arrives as an intent extra and goes to LogDetailsViewModel, which also
 * does the sharing. The pager and the tab strip are linked by TabLayoutMediator.
 */
package de.talnolor.app.debug

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem

import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import de.talnolor.android.R
import de.talnolor.ui.utils.setDarkmodeIfAvailable

import talnolor.BaseActivity
import talnolor.LogDetailsTabConfigurator
import talnolor.LogDetailsViewModel
import talnolor.TabPagerAdapter

import kotlinx.coroutines.launch

class LogDetailsActivity : BaseActivity() {
    private val viewModel: LogDetailsViewModel by viewModels()

    /**
     * The fill gravity is applied once, on first access, which happens in onCreate after the
     * layout is set.
     */
    private val tabLayoutLazy: TabLayout by lazy {
        findViewById<TabLayout>(R.id.tabs_log_details).apply {
            tabGravity = TabLayout.GRAVITY_FILL
        }
    }

    private val viewPagerLazy: ViewPager2 by lazy {
        findViewById(R.id.pager_log_details_view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.haf_activity_log_details)
        if (intent.hasExtra("logEntryTimestamp")) {
            // An extra that is present but null becomes an empty timestamp; the load still runs.
            val timestamp = intent.getStringExtra("logEntryTimestamp") ?: ""
            // Loading runs in the activity's lifecycleScope, so it is cancelled when the activity
            // is destroyed.
            lifecycleScope.launch {
                viewModel.loadLogEntry(timestamp)
            }
        }

        viewPagerLazy.adapter = TabPagerAdapter(this)
        TabLayoutMediator(tabLayoutLazy, viewPagerLazy, true, LogDetailsTabConfigurator()).attach()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = MenuInflater(this)
        inflater.inflate(R.menu.haf_logs_details, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        // The flag passed to share selects the compact form, and any other item goes to the base
        // class.
        return if (itemId == R.id.menu_share) {
            viewModel.share(this, false)
        } else if (itemId == R.id.menu_logs_share_compact) {
            viewModel.share(this, true)
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        // Passing 0, 0 turns off the transition animation, here and again on resume.
        overridePendingTransition(0, 0)
    }

    override fun onResume() {
        super.onResume()
        overridePendingTransition(0, 0)
        setDarkmodeIfAvailable()
    }
}
