package de.talnolor.main

import android.os.Bundle
import androidx.core.content.pm.PackageInfoCompat
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import de.talnolor.app.MainConfig
import de.talnolor.data.history.History
import de.talnolor.data.rss.RssRepository
import talnolor.BaseActivity
import talnolor.FirstStartAppCounter
import talnolor.LocationPrefetchTask
import talnolor.ModalDialog
import talnolor.OptInDialogAction
import talnolor.PreferenceStoreFactory
import talnolor.QuickAccessShortcutObserver
import talnolor.ReviewDialogRunnable
import talnolor.ReviewManager
import talnolor.RssChannelObserver
import talnolor.RssUpdater
import talnolor.SmartLocationSync
import talnolor.SmartLocationWatcher
import talnolor.SplashDelayTask
import talnolor.StartupFragment
import talnolor.StartupTask
import talnolor.UpdateTask
import talnolor.WhatsNewTask

/**
 * The launcher activity: the app's screens with the navigation menus; on a fresh start it runs the
 * startup tasks (splash wait and startup screen, opt-in dialog, start counter, update check, history prefetch, what's-new).
 */
class TalnolorApp : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each start counts for the rating prompt's rule.
        if (savedInstanceState == null) ReviewManager.getInstance(this).onAppStart()
        prepareNavigation()
        // Each take-me-there destination added from now on gets its launcher shortcut, and loses it
        // when it leaves quick access.
        val shortcuts = QuickAccessShortcutObserver(this, lifecycleScope)
        val sync = SmartLocationSync(SmartLocationWatcher(shortcuts))
        History.getQuickAccessLocationHistory().liveItems.observe(this, shortcuts)
        History.getQuickAccessLocationHistory().liveItems.observe(this) { sync(it.orEmpty()) }
        // A news channel's push message has its feed downloaded again while the app is open.
        RssRepository.getInstance().let { news -> news.events.observe(this, RssChannelObserver(news, this, RssUpdater(news))) }
        if (savedInstanceState == null) {
            handleIntent(intent)
            // The first start records the current what's-new id without showing it.
            val firstStartStore = PreferenceStoreFactory.getStore("firststart")
            val firstStart = !firstStartStore.contains("started")
            firstStartStore.putString("started", true.toString())
            // An update is a start with another version of the app than the start before.
            val version = PackageInfoCompat.getLongVersionCode(packageManager.getPackageInfo(packageName, 0)).toInt()
            val update = !firstStart && firstStartStore.getString("version") != version.toString()
            firstStartStore.putString("version", version.toString())
            // The startup screen covers the screens until the splash wait is over (see StartupTask).
            val startup = StartupFragment().takeIf { MainConfig.instance.getBoolean("SHOW_SPLASH", false) }
            startup?.let { supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow() }
            startupTasks += listOfNotNull(
                SplashDelayTask(), startup?.let { StartupTask(it) }, ModalDialog.ConsentTask(), OptInDialogAction(), FirstStartAppCounter(),
                UpdateTask(version, MainConfig.instance.getInt("UPDATER_FLAGS", 0)),
                LocationPrefetchTask(firstStart, update), WhatsNewTask(firstStart)
            )
            lifecycleScope.launch {
                runStartupTasks()
                // After the start's dialogs, the rating prompt as a dialog when its rule says.
                ReviewDialogRunnable(Host(this@TalnolorApp), ReviewManager.getInstance(this@TalnolorApp)).run()
            }
        } else {
            viewNavigation.adoptRestoredScreens()
        }
    }
}
