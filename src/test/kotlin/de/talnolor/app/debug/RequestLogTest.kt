package de.talnolor.app.debug

import android.content.Intent
import android.os.Looper
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.data.Location
import de.talnolor.data.request.location.TalnolorLocationRequestParams
import de.talnolor.main.TalnolorApp
import de.talnolor.stubs.hci.HciStubServer
import de.talnolor.utils.logger.RequestFileLogger
import de.talnolor.utils.logger.RequestLogger
import kotlinx.coroutines.runBlocking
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
import talnolor.FirstTabFragment
import talnolor.PreferenceUtils
import talnolor.SecondTabFragment
import talnolor.createLocationRepository

/** With logging on, the app's HCI requests are logged and their details open with request and response. */
@RunWith(RobolectricTestRunner::class)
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

    @Test
    fun aLoggedLocationSearchOpensWithItsRequestAndResponse() {
        val app = Robolectric.buildActivity(TalnolorApp::class.java).setup().get()
        MainConfig.instance.set("BASE_QUERY", server.baseQuery)
        PreferenceUtils.getDefaultPreferences(app).edit().putBoolean(RequestFileLogger.LOGGING_ENABLED, true).commit()
        runBlocking { createLocationRepository(app).search(TalnolorLocationRequestParams().apply { location = Location("haupt", 1) }) }
        shadowOf(Looper.getMainLooper()).idle()
        val id = RequestLogger.getInstance().requestsList.value!!.single()
        assertTrue(RequestLogger.getInstance().getRequest(id).url!!.startsWith(server.baseQuery.substringBefore("?")))

        val details = Robolectric.buildActivity(LogDetailsActivity::class.java, Intent().putExtra("logEntryTimestamp", id)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        fun shownText(fragmentClass: Class<*>) =
            ((details.supportFragmentManager.fragments.single { fragmentClass.isInstance(it) }.requireView() as ScrollView).getChildAt(0) as TextView).text.toString()
        val tabs = details.findViewById<TabLayout>(R.id.tabs_log_details)
        assertEquals(listOf("Request", "Response"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertTrue(shownText(FirstTabFragment::class.java).contains("\"meth\": \"LocMatch\""))

        details.findViewById<ViewPager2>(R.id.pager_log_details_view).currentItem = 1
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shownText(SecondTabFragment::class.java).contains("Talstadt Hauptbahnhof"))
    }
}
