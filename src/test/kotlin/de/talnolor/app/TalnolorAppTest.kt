/*
 * Robolectric tests that start the main activity and check what the user sees: the drawer and
 * bottom bar entries, the launcher's activities, the opt-in dialog, the settings and app info
 * screens, web page screens and the offers screen. Most tests build the activity through start()
 * and read visible strings through texts(), which walks the view tree. After each navigation or
 * click the main looper is idled, so fragment transactions and posted work have run before views
 * are read. MainConfig.instance is one object for the whole process, so the test that changes the
 * dialog id sets it back in a finally block.
 */
package de.talnolor.app

import android.content.Intent
import android.view.View
import de.talnolor.app.debug.DebugInfoActivity
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.app.menu.MainNavigationHandler
import de.talnolor.data.Location
import de.talnolor.data.history.History
import de.talnolor.data.history.SmartLocation
import de.talnolor.main.TalnolorApp
import de.talnolor.stubs.trm.CampaignsActivity
import de.talnolor.ui.bottomnavigation.BottomNavigationBar
import de.talnolor.ui.view.SettingsButton
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import talnolor.PreferenceStoreFactory
import talnolor.AppInfoFragment
import talnolor.SettingsScreen
import talnolor.StringDecryptor
import talnolor.WebViewScreen

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class TalnolorAppTest {

    /**
     * Collects the non-empty text of every TextView below view, depth first in child order, so
     * tests comparing whole lists depend on layout order; views that are neither TextView nor
     * ViewGroup add nothing. Example: a group holding TextView "A", an empty TextView and a group
     * with TextView "B" yields ["A", "B"].
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun start(): TalnolorApp {
        // Set before buildActivity(...).setup(), so the value is in place when setup() drives the
        // activity through create, start and resume; nothing here sets it back.
        MainConfig.instance.set("USE_BOTTOM_NAVIGATION", "true")
        return Robolectric.buildActivity(TalnolorApp::class.java).setup().get()
    }

    @Test
    fun appStartsWithDrawerAndBottomBarFromTheMenuConfiguration() {
        // The runner creates the application class named in the manifest, so this checks which
        // class that is.
        assertTrue(RuntimeEnvironment.getApplication() is TalnolorApplication)
        // onCreate set up the key for the stored ticket data.
        assertTrue(StringDecryptor.initialized)
        val activity = start()

        activity.drawerManager!!.showMenu()
        ShadowLooper.idleMainLooper()
        val drawerList = activity.findViewById<RecyclerView>(R.id.drawer_list)
        // A RecyclerView only creates rows for the height it has, so an exact 1080 by 20000 pixel
        // measure and layout makes it bind every entry and lets texts() see all of them.
        drawerList.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY)
        )
        drawerList.layout(0, 0, 1080, 20000)
        val drawerTexts = texts(drawerList)
        // containsAll ignores order and extra entries; the message prints the texts actually found
        // if one is missing.
        assertTrue(drawerTexts.toString(), drawerTexts.containsAll(listOf("Trip planner", "Departures", "Settings", "Privacy", "Imprint")))

        // The bar is the first child of its container; the exact list below fixes both the order
        // and the count of five items.
        val bar = activity.findViewById<ViewGroup>(R.id.bottom_navigation_container).getChildAt(0) as BottomNavigationBar
        assertEquals(listOf("Home", "Trip planner", "Departures", "Favorites", "More"), texts(bar))
    }

    @Test
    fun theLauncherStartsTheAppAndItsDebugScreens() {
        // Restricting the launcher intent to the app's own package keeps other packages' launcher
        // activities out of the result.
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().packageName)
        val activities = RuntimeEnvironment.getApplication().packageManager.queryIntentActivities(launcher, 0).map { it.activityInfo.name }
        // Compared as sets, so the package manager's order does not matter, but exactly these two
        // activities must be found.
        assertEquals(setOf(TalnolorApp::class.java.name, DebugInfoActivity::class.java.name), activities.toSet())
        // The same intent, now naming DebugInfoActivity, is handed to the built activity as its
        // starting intent.
        val debug = Robolectric.buildActivity(DebugInfoActivity::class.java, launcher.setClassName(RuntimeEnvironment.getApplication(), DebugInfoActivity::class.java.name)).setup().get()
        assertEquals(5, debug.tabLayout!!.tabCount)
    }

    @Test
    fun startShowsTheOptInDialogUntilItsIdIsAccepted() {
        // Set before start() so the new activity finds an id that has not been confirmed yet; the
        // finally block puts "0" back for later tests.
        MainConfig.instance.set("SIMPLE_OPT_IN_DIALOG_ID", "2")
        try {
            start()
            ShadowLooper.idleMainLooper()
            // getLatestDialog returns the dialog shown most recently, here the one that start()
            // opened.
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertTrue(dialog.isShowing)
            dialog.findViewById<View>(R.id.accept_button)!!.performClick()
            ShadowLooper.idleMainLooper()
            assertFalse(dialog.isShowing)
            // Accepting stores the dialog's id under LAST_CONFIRMED_ID in the DIALOG_ID_STORAGE
            // store, which the next start reads.
            assertEquals("2", PreferenceStoreFactory.getStore("DIALOG_ID_STORAGE").getString("LAST_CONFIRMED_ID"))
            // The next start knows the accepted id and shows no dialog.
            start()
            ShadowLooper.idleMainLooper()
            // If the second start had shown a dialog, the latest dialog would be a different
            // object, so sameness proves none was shown.
            assertSame(dialog, ShadowDialog.getLatestDialog())
        } finally {
            MainConfig.instance.set("SIMPLE_OPT_IN_DIALOG_ID", "0")
        }
    }

    @Test
    fun appInfoShowsTheVersionAndBuildOfTheManifest() {
        val activity = start()
        // Child 1 of settings_entries is the About button, since the entries read Preferences,
        // About, Tutorial, App permissions.
        MainNavigationHandler(activity).performNavigation(activity, "settings")
        ShadowLooper.idleMainLooper()
        ((activity.viewNavigation.currentFragment as SettingsScreen).requireView().findViewById<ViewGroup>(R.id.settings_entries).getChildAt(1) as SettingsButton).performClick()
        ShadowLooper.idleMainLooper()
        val texts = texts((activity.viewNavigation.currentFragment as AppInfoFragment).requireView())
        // Takes the four texts starting at "Version", so the labels and their values must sit
        // right next to each other in this order.
        assertEquals(listOf("Version", "1.0", "Build", "1"), texts.drop(texts.indexOf("Version")).take(4))
    }

    @Test
    fun menuOpensSettingsAppInfoAndWebPages() {
        val activity = start()
        val menu = MainNavigationHandler(activity)

        menu.performNavigation(activity, "settings")
        ShadowLooper.idleMainLooper()
        // The cast throws a ClassCastException if the navigation showed any other screen.
        val settings = activity.viewNavigation.currentFragment as SettingsScreen
        assertEquals("Settings", activity.title)
        val buttons = (settings.requireView().findViewById<ViewGroup>(R.id.settings_entries))
        assertEquals(listOf("Preferences", "About", "Tutorial", "App permissions"), texts(buttons))

        (buttons.getChildAt(1) as SettingsButton).performClick()
        ShadowLooper.idleMainLooper()
        val appInfo = activity.viewNavigation.currentFragment as AppInfoFragment
        val appInfoTexts = texts(appInfo.requireView())
        assertTrue(appInfoTexts.toString(), appInfoTexts.containsAll(listOf("Talnolor", "Version", "Build", "Libraries", "14")))

        menu.performNavigation(activity, "privacy")
        ShadowLooper.idleMainLooper()
        val privacy = activity.viewNavigation.currentFragment as WebViewScreen
        assertEquals("Privacy", activity.title)
        val webView = privacy.requireView().findViewById<WebView>(R.id.webview)
        // Robolectric's WebView records the address it was asked to load but fetches nothing, so
        // only the address is checked.
        assertEquals("http://127.0.0.1:18080/web/privacy", shadowOf(webView).lastLoadedUrl)

        menu.performNavigation(activity, "info")
        ShadowLooper.idleMainLooper()
        val info = activity.viewNavigation.currentFragment as WebViewScreen
        assertEquals("http://127.0.0.1:18080/web/info", shadowOf(info.requireView().findViewById<WebView>(R.id.webview)).lastLoadedUrl)

        // A screen without a title of its own shows its menu entry's title, not the one shown before.
        menu.performNavigation(activity, "push")
        ShadowLooper.idleMainLooper()
        assertEquals("Alerts", activity.title)
        menu.performNavigation(activity, "ticket_list")
        ShadowLooper.idleMainLooper()
        assertEquals("My tickets", activity.title)
    }

    @Test
    fun offersEntryListsTheHistoryLocationsAndTheDrawerShowsBannerPlaceholders() {
        val activity = start()
        activity.drawerManager!!.showMenu()
        ShadowLooper.idleMainLooper()
        // The drawer's bottom banner slot shows only a placeholder text naming its position.
        assertEquals(listOf("Campaign banner: NAVIGATION_DRAWER_BOTTOM"), texts(activity.findViewById(R.id.trm_nav_banner_placeholder_bottom)))
        // Put after start and before the entry is opened, so this location is the newest in the
        // history when the offers screen reads it.
        History.getLocationHistoryRepository().put(SmartLocation(Location("Talstadt Hauptbahnhof")))

        // This entry starts an activity instead of showing a fragment; Robolectric only records
        // the intent, so the test builds CampaignsActivity from it itself.
        MainNavigationHandler(activity).performNavigation(activity, "trm_content")
        val offers = Robolectric.buildActivity(CampaignsActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()
        assertEquals("Offers", offers.title)
        // The history of earlier tests stays in the process: the screen lists all of it, newest first.
        val listed = texts(offers.findViewById(android.R.id.content))
        assertEquals("Talstadt Hauptbahnhof", listed.first())
        // The whole listed text must equal the history's location names in repository order, with
        // nothing else on the screen.
        assertEquals(History.getLocationHistory().items.map { it.data.location.name }, listed)
    }
}
