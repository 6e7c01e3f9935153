package de.talnolor.main

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import de.talnolor.data.history.History
import talnolor.BaseActivity
import talnolor.FirstStartAppCounter
import talnolor.OptInDialogAction
import talnolor.PreferenceStoreFactory
import talnolor.QuickAccessShortcutObserver
import talnolor.SmartLocationSync
import talnolor.SmartLocationWatcher
import talnolor.SplashDelayTask
import talnolor.WhatsNewTask

/**
 * The launcher activity: the app's screens with the navigation menus; on a fresh start it runs the
 * startup tasks (splash wait, opt-in dialog, start counter, what's-new).
 */
class TalnolorApp : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        prepareNavigation()
        // Each take-me-there destination added from now on gets its launcher shortcut, and loses it
        // when it leaves quick access.
        val shortcuts = QuickAccessShortcutObserver(this, lifecycleScope)
        val sync = SmartLocationSync(SmartLocationWatcher(shortcuts))
        History.getQuickAccessLocationHistory().liveItems.observe(this, shortcuts)
        History.getQuickAccessLocationHistory().liveItems.observe(this) { sync(it.orEmpty()) }
        if (savedInstanceState == null) {
            handleIntent(intent)
            // The first start records the current what's-new id without showing it.
            val firstStartStore = PreferenceStoreFactory.getStore("firststart")
            val firstStart = !firstStartStore.contains("started")
            firstStartStore.putString("started", true.toString())
            startupTasks += listOf(SplashDelayTask(), OptInDialogAction(), FirstStartAppCounter(), WhatsNewTask(firstStart))
            lifecycleScope.launch { runStartupTasks() }
        } else {
            viewNavigation.adoptRestoredScreens()
        }
    }
}
