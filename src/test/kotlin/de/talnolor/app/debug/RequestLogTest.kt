/*
 * Robolectric tests for the debug tools around HCI requests. Each test gets its own HciStubServer
 * and a RequestFileLogger for its application in @Before, builds the main activity, then points
 * BASE_QUERY at that server before the search runs. search() opens the location search and types a
 * name; the tests then check the single request that RequestLogger recorded, or how the debug info
 * and log details screens show it. The request and the reading of its log file finish
 * asynchronously, so the tests poll with waitFor instead of only idling the main looper; @After
 * stops the server.
 */
package de.talnolor.app.debug

import android.os.Bundle
import android.os.Looper
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.main.TalnolorApp
import de.talnolor.stubs.hci.HciStubServer
import de.talnolor.utils.logger.RequestFileLogger
import de.talnolor.utils.logger.RequestLogger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import talnolor.DebugConfigFragment
import talnolor.FirstTabFragment
import talnolor.LocationSearchCallback
import talnolor.LocationSearchConfiguration
import talnolor.LocationSearchFragment
import talnolor.LogOverviewFragment
import talnolor.PreferenceUtils
import talnolor.SecondTabFragment
import talnolor.waitFor

/**
 * With logging on, the app's HCI requests are listed in the debug info and their details open with request
 * and response; the debug settings send the HCI requests to another server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class RequestLogTest {

    private lateinit var server: HciStubServer

    @Before
    fun startServer() {
        server = HciStubServer.start()
        // The app installs its logger once per process; each test has its own application and files.
        RequestLogger.init(RequestFileLogger(RuntimeEnvironment.getApplication()))
    }

    @After
    fun stopServer() = server.stop()

    /** Types a name into the app's location search, as the user does, until its request is logged. */
    private fun search(app: TalnolorApp) {
        // The two arguments are read by LocationSearchFragment under these keys; the callback is
        // built with "test" and a null second value.
        val screen = LocationSearchFragment().apply {
            arguments = Bundle().apply {
                putSerializable("LocationSearchScreen.LocationSearchConfiguration", LocationSearchConfiguration())
                putSerializable("LocationSearch.LocationResult", LocationSearchCallback("test", null))
            }
        }
        app.viewNavigation.show(screen, 7)
        // Idling creates the fragment's view, so inputEditText is set before the text is typed;
        // without it the !! below throws.
        shadowOf(Looper.getMainLooper()).idle()
        screen.inputEditText!!.setText("haupt")
        // requestsList may hold null before anything is logged, so the check treats null as not
        // yet logged.
        waitFor { RequestLogger.getInstance().requestsList.value?.isNotEmpty() == true }
    }

    /**
     * Returns only the rows the RecyclerView currently has attached, not every item of its
     * adapter.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }

    @Test
    fun aLoggedLocationSearchIsListedInTheDebugInfoAndOpensWithItsRequestAndResponse() {
        val app = Robolectric.buildActivity(TalnolorApp::class.java).setup().get()
        // Set after the activity is built but before the search, so the search's request goes to
        // this test's server.
        MainConfig.instance.set("BASE_QUERY", server.baseQuery)
        // commit() writes the preference at once, so logging is already on when the search sends
        // its request.
        PreferenceUtils.getDefaultPreferences(app).edit().putBoolean(RequestFileLogger.LOGGING_ENABLED, true).commit()
        search(app)
        // single() fails on zero or several ids, so the search must produce exactly one logged
        // request.
        val id = RequestLogger.getInstance().requestsList.value!!.single()
        assertTrue(RequestLogger.getInstance().getRequest(id).url!!.startsWith(server.baseQuery))

        val debugInfo = Robolectric.buildActivity(DebugInfoActivity::class.java).setup().get()
        val debugTabs = debugInfo.findViewById<TabLayout>(R.id.tabs_debug_info)
        assertEquals(
            listOf("Logging", "Runtime", "Build info", "Library versions", "Tracking"),
            (0 until debugTabs.tabCount).map { debugTabs.getTabAt(it)!!.text.toString() }
        )
        // LogOverviewFragment's root view is the RecyclerView of logged requests itself.
        val log = debugInfo.supportFragmentManager.fragments.single { it is LogOverviewFragment }.requireView() as RecyclerView
        // the row is labelled with the request's host once its log file has been read
        waitFor { rows(log).map { (it as TextView).text.toString() } == listOf("127.0.0.1\n$id") }
        assertEquals(listOf("127.0.0.1\n$id"), rows(log).map { (it as TextView).text.toString() })

        rows(log).single().performClick()
        // The click only records the intent in Robolectric; the test builds LogDetailsActivity
        // from it itself.
        val opened = shadowOf(debugInfo).nextStartedActivity
        assertEquals(LogDetailsActivity::class.java.name, opened.component!!.className)
        val details = Robolectric.buildActivity(LogDetailsActivity::class.java, opened).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Each tab fragment's root is a ScrollView whose first child is the TextView holding the
        // request or response.
        fun shownText(fragmentClass: Class<*>) =
            ((details.supportFragmentManager.fragments.single { fragmentClass.isInstance(it) }.requireView() as ScrollView).getChildAt(0) as TextView).text.toString()
        val tabs = details.findViewById<TabLayout>(R.id.tabs_log_details)
        assertEquals(listOf("Request", "Response"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // The request is shown pretty-printed, with a space after the colon, unlike the compact
        // recorder file checked further down.
        assertTrue(shownText(FirstTabFragment::class.java).contains("\"meth\": \"LocMatch\""))

        // Moving the pager to page 1 creates the Response tab's fragment; the idle gives it a view
        // before it is read.
        details.findViewById<ViewPager2>(R.id.pager_log_details_view).currentItem = 1
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shownText(SecondTabFragment::class.java).contains("Talstadt Hauptbahnhof"))
    }

    @Test
    fun theLoggingSwitchOfTheDebugSettingsHasTheNextRequestLogged() {
        val app = Robolectric.buildActivity(TalnolorApp::class.java).setup().get()
        MainConfig.instance.set("BASE_QUERY", server.baseQuery)
        val debugInfo = Robolectric.buildActivity(DebugInfoActivity::class.java).setup().get()
        // Page 1 is the Runtime tab, which holds the DebugConfigFragment with the debug switches.
        debugInfo.findViewById<ViewPager2>(R.id.pager_debug_info).currentItem = 1
        shadowOf(Looper.getMainLooper()).idle()
        val settings = debugInfo.supportFragmentManager.fragments.single { it is DebugConfigFragment }.requireView() as RecyclerView
        // Only an unchecked switch matches, so single() fails if logging is already on; the click
        // turns it on instead of the preference write the other tests use.
        rows(settings).filterIsInstance<SwitchCompat>().single { it.text == "Log server requests" && !it.isChecked }.performClick()

        search(app)
        val id = RequestLogger.getInstance().requestsList.value!!.single()
        assertTrue(RequestLogger.getInstance().getRequest(id).url!!.startsWith(server.baseQuery))
    }

    @Test
    fun theHciUrlOverrideOfTheDebugSettingsSendsTheNextRequestToItsServer() {
        // A second server whose address the override points to; the finally block stops it even
        // when an assertion fails.
        val other = HciStubServer.start()
        try {
            val app = Robolectric.buildActivity(TalnolorApp::class.java).setup().get()
            MainConfig.instance.set("BASE_QUERY", server.baseQuery)
            PreferenceUtils.getDefaultPreferences(app).edit().putBoolean(RequestFileLogger.LOGGING_ENABLED, true).commit()

            val debugInfo = Robolectric.buildActivity(DebugInfoActivity::class.java).setup().get()
            debugInfo.findViewById<ViewPager2>(R.id.pager_debug_info).currentItem = 1
            shadowOf(Looper.getMainLooper()).idle()
            val settings = debugInfo.supportFragmentManager.fragments.single { it is DebugConfigFragment }.requireView() as RecyclerView
            rows(settings).filterIsInstance<SwitchCompat>().single { it.text == "Override HCI URL" }.performClick()
            // The URL row is a LinearLayout whose first child is its label and whose second child
            // is the EditText taking the address.
            val urlRow = rows(settings).filterIsInstance<LinearLayout>().single { (it.getChildAt(0) as TextView).text == "HCI URL" }
            (urlRow.getChildAt(1) as EditText).setText(other.baseQuery)
            // Idling lets the text change reach the settings before the search sends its request.
            shadowOf(Looper.getMainLooper()).idle()

            search(app)
            val id = RequestLogger.getInstance().requestsList.value!!.single()
            assertTrue(RequestLogger.getInstance().getRequest(id).url!!.startsWith(other.baseQuery))
            // The response came from the other server and still holds the stub's station, so the
            // override changes only where the request goes.
            assertTrue(RequestLogger.getInstance().getRequest(id).response!!.toString(Charsets.UTF_8).contains("Talstadt Hauptbahnhof"))
        } finally {
            other.stop()
        }
    }

    @Test
    fun theRecorderOfTheDebugSettingsKeepsEachRequestWithItsAnswer() {
        val app = Robolectric.buildActivity(TalnolorApp::class.java).setup().get()
        MainConfig.instance.set("BASE_QUERY", server.baseQuery)
        PreferenceUtils.getDefaultPreferences(app).edit().putBoolean(RequestFileLogger.LOGGING_ENABLED, true).commit()
        try {
            val debugInfo = Robolectric.buildActivity(DebugInfoActivity::class.java).setup().get()
            debugInfo.findViewById<ViewPager2>(R.id.pager_debug_info).currentItem = 1
            shadowOf(Looper.getMainLooper()).idle()
            val settings = debugInfo.supportFragmentManager.fragments.single { it is DebugConfigFragment }.requireView() as RecyclerView
            rows(settings).filterIsInstance<SwitchCompat>().single { it.text == "Record server requests" }.performClick()

            search(app)
            // listFiles may return null, which orEmpty turns into an empty list; only files named
            // with the hci_ prefix count as recordings.
            val recorded = { app.filesDir.listFiles { file -> file.isFile && file.name.startsWith("hci_") }.orEmpty().toList() }
            waitFor { recorded().isNotEmpty() }
            val entry = recorded().first().readText()
            // The recording is compact JSON with no spaces, so the tag is matched as "tag":"hci".
            assertTrue(entry, entry.contains("\"tag\":\"hci\"") && entry.contains("LocMatch") && entry.contains("Talstadt Hauptbahnhof"))
        } finally {
            // The recorder switch is kept as the hci_record_enable preference; setting it to "0"
            // keeps later tests from recording.
            MainConfig.instance.setPref("hci_record_enable", "0")
        }
    }
}
