package de.talnolor.app

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.Gravity
import android.webkit.WebView
import de.talnolor.android.R
import de.talnolor.app.menu.MainNavigationHandler
import de.talnolor.app.menu.NavigationActionProvider
import de.talnolor.app.menu.NavigationDrawerManager
import de.talnolor.app.menu.NavigationMenuBuilder
import de.talnolor.app.menu.bottomNavigation
import de.talnolor.app.menu.sideDrawer
import de.talnolor.data.history.History
import de.talnolor.data.history.SmartLocation
import de.talnolor.main.TalnolorApp
import de.talnolor.stubs.events.EventsStubServer
import de.talnolor.stubs.hci.HciStubServer
import de.talnolor.stubs.networkmap.NetworkMapStubServer
import de.talnolor.stubs.rss.RssStubServer
import de.talnolor.stubs.spf.SpfStubServer
import de.talnolor.utils.DateTimeUtils
import java.io.File
import java.net.URI
import java.net.URL
import java.time.Clock
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.concurrent.TimeUnit
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import talnolor.WebViewScreen
import talnolor.station

/**
 * Starts the stand-in servers of stubs/ (HCI on its shipped port, the others on free ports), points the settings at them, then starts the
 * app and goes through every menu entry, writing a PNG of each screen it reaches into
 * target/screens/ (and the entries whose action is not in the build yet into reached.txt).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class AppTour {

    @Test
    fun goThroughTheMenu() {
        // The HCI stand-in on the port that the shipped settings and the privacy page's string resource name, so every shipped address answers.
        val hci = HciStubServer.start(URI(MainConfig.instance.getString("BASE_QUERY")!!).port)
        val rss = RssStubServer.start()
        val events = EventsStubServer.start()
        val networkMaps = NetworkMapStubServer.start()
        val spf = SpfStubServer.start()
        try {
            val config = MainConfig.instance
            config.set("RSS_FEEDS", rss.feedUrl("talstadt.xml"))
            config.set("EVENTS_URL", events.fileUrl("talstadt.json"))
            config.set("NETWORKMAP_SERVER_URL", networkMaps.listUrl)
            config.set("MAP_SERVER_URL", networkMaps.listUrl)
            config.set("TICKETING_BASE_URL", spf.baseUrl)
            // The app's clock stands at the evening of the day of the events stand-in's events.
            DateTimeUtils.setClock(Clock.fixed(LocalDateTime.of(2026, 12, 19, 17, 0).atZone(ZoneId.systemDefault()).toInstant(), ZoneId.systemDefault()))
            // The device is online, as a phone with internet is.
            val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
            val internet = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
            shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
            goThroughTheMenu(File("target/screens").apply { mkdirs() })
        } finally {
            listOf(hci::stop, rss::stop, events::stop, networkMaps::stop, spf::stop).forEach { it() }
            DateTimeUtils.setSystemClock()
        }
    }

    private fun goThroughTheMenu(dir: File) {
        MainConfig.instance.set("USE_BOTTOM_NAVIGATION", "true")
        // The user has looked up stations before: the location history holds them (the Offers entry hands them on).
        for (name in listOf("Talstadt Hauptbahnhof", "Talstadt Universität")) {
            History.getLocationHistoryRepository().put(SmartLocation(RuntimeEnvironment.getApplication().station(name)))
        }
        val controller = Robolectric.buildActivity(TalnolorApp::class.java).setup()
        val activity = controller.get()
        val report = StringBuilder()

        fun capture(name: String, shown: Activity = activity) {
            // Lets animations (the drawer sliding in) finish and the stand-ins answer (on their own
            // threads, so real time passes) before the picture is taken.
            repeat(10) {
                ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
                Thread.sleep(100)
            }
            val decor = shown.window.decorView
            val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
            decor.draw(Canvas(bitmap))
            File(dir, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }

        capture("00_start")
        activity.drawerManager!!.showMenu()
        capture("01_drawer")
        activity.drawerManager!!.hideMenu()
        // Robolectric draws no frames, so the closing slide would leave the drawer's shade on every
        // later picture: close it at once.
        (activity.drawerManager as? NavigationDrawerManager)?.drawerLayout?.closeDrawer(Gravity.START, false)

        val builder = NavigationMenuBuilder()
        sideDrawer(builder)
        bottomNavigation(builder)
        val tags = builder.items.filterIsInstance<NavigationMenuBuilder.ActionBuilder>().map { it.tag }.distinct()
        for ((i, tag) in tags.withIndex()) {
            val action = NavigationActionProvider.getActionByTag(tag)
            if (action == null) {
                report.append("$tag: action not in the build\n")
                continue
            }
            try {
                shadowOf(activity).clearNextStartedActivities()
                val before = activity.viewNavigation.currentFragment
                MainNavigationHandler(activity).performNavigation(activity, tag)
                // An entry that opens an activity instead of a screen (the campaigns' screen) shows that one.
                val started = shadowOf(activity).nextStartedActivity?.takeIf { it.component != null && activity.viewNavigation.currentFragment === before }?.let {
                    Robolectric.buildActivity(Class.forName(it.component!!.className).asSubclass(Activity::class.java), it).setup().get()
                }
                capture("%02d_%s".format(i + 2, tag), started ?: activity)
                report.append("$tag: ${started?.javaClass?.simpleName ?: activity.viewNavigation.currentFragment?.javaClass?.simpleName ?: "no screen"} (${(started ?: activity).title})\n")
                // A web page screen: the page that its address answers (Robolectric's WebView loads none).
                (activity.viewNavigation.currentFragment as? WebViewScreen)?.view?.findViewById<WebView>(R.id.webview)
                    ?.let { shadowOf(it).lastLoadedUrl }?.let { report.append("  $it: ${URL(it).readText()}\n") }
            } catch (e: Exception) {
                report.append("$tag: failed: $e\n")
            }
        }
        File(dir, "reached.txt").writeText(report.toString())
    }
}
