package talnolor

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.data.Location
import de.talnolor.main.TalnolorApp
import de.talnolor.stubs.hci.HciStubServer
import de.talnolor.ui.planner.screen.ConnectionRequestScreen
import de.talnolor.ui.view.ConnectionView
import java.util.Calendar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/** A launch intent of LaunchIntentBuilder (a home-screen shortcut) opens the app on its request. */
@RunWith(RobolectricTestRunner::class)
class ShortcutTest {

    private lateinit var server: HciStubServer
    private lateinit var controller: ActivityController<TalnolorApp>

    @Before
    fun start() {
        server = HciStubServer.start()
        MainConfig.instance.set("BASE_QUERY", server.baseQuery)
    }

    @After
    fun stop() = server.stop()

    private fun launch(build: LaunchIntentBuilder.() -> Unit): TalnolorApp {
        val request = ConnectionRequest(Location("Talstadt Hauptbahnhof", 1), Location("Talstadt Universität", 1), TalnolorDateTime().apply {
            setField(Calendar.HOUR_OF_DAY, 7)
            setField(Calendar.MINUTE, 55)
        })
        val builder = LaunchIntentBuilder(request).apply(build)
        assertEquals("Talstadt Universität", builder.locationName)
        controller = Robolectric.buildActivity(TalnolorApp::class.java, builder.buildIntent(org.robolectric.RuntimeEnvironment.getApplication())).setup()
        return controller.get()
    }

    private fun TalnolorApp.departures(): List<String> {
        val list = screen<ConnectionOverviewScreen>()?.requireView()?.findViewById<RecyclerView>(R.id.list_connection) ?: return emptyList()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0)
        list.layout(0, 0, 1080, 6000)
        return (0 until list.childCount).map { list.getChildAt(it) }.filterIsInstance<ConnectionView>()
            .map { it.findViewById<TextView>(R.id.stoptime_departure).text.toString() }
    }

    @Test
    fun aSearchShortcutWithItsTimeListsTheTripsOfThatTime() {
        val activity = launch { searchBased = true; timeBased = true }
        waitFor { activity.departures().isNotEmpty() }
        assertEquals(listOf("08:10", "08:30", "08:50"), activity.departures())
    }

    @Test
    fun aShortcutWithoutSearchFillsThePlannerForNow() {
        val activity = launch { }
        val form = activity.screen<ConnectionRequestScreen>()!!.requireView()
        assertEquals("Talstadt Hauptbahnhof", form.findViewById<TextView>(R.id.input_start).text.toString())
        assertEquals("Talstadt Universität", form.findViewById<TextView>(R.id.input_target).text.toString())
        assertNull(ConnectionRequestStore.holder.get()!!.getDate())
        assertNull(activity.screen<ConnectionOverviewScreen>())
    }
}
