package talnolor

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.haconmap.component.HaconMapComponent
import de.talnolor.main.TalnolorApp
import de.talnolor.stubs.events.EventsStubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.fakes.RoboMenu
import org.robolectric.shadows.ShadowDatePickerDialog

/** The Events entry: the events of a day and a category from the served event data, and its map. */
@RunWith(RobolectricTestRunner::class)
class EventsTest {

    private lateinit var server: EventsStubServer
    private lateinit var controller: ActivityController<TalnolorApp>
    private val activity get() = controller.get()
    private val screen get() = activity.screen<EventOverviewFragment>()

    @Before
    fun start() {
        // Compose keeps the frame clock of the test thread's first Choreographer, which Robolectric
        // replaces for each test: a fresh one for this test's frames
        (AndroidUiDispatcher::class.java.getDeclaredField("currentThread").apply { isAccessible = true }.get(null) as ThreadLocal<*>).remove()
        server = EventsStubServer.start()
        controller = Robolectric.buildActivity(TalnolorApp::class.java).setup()
        MainConfig.instance.set("EVENTS_URL", server.fileUrl("talstadt.json"))
    }

    @After
    fun stopServer() = server.stop()

    /** The semantics nodes that the screen's Compose content shows. */
    private fun nodes(): List<SemanticsNode> {
        val root = ((screen?.view as? ViewGroup)?.getChildAt(0) as? ViewRootForTest) ?: return emptyList()
        fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
        root.measureAndLayoutForTest()
        return root.semanticsOwner.unmergedRootSemanticsNode.all()
    }

    private fun texts() = nodes().flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /** Taps the laid out node whose description starts with [description]. */
    private fun tap(description: String) {
        val node = { nodes().firstOrNull { n -> !n.boundsInRoot.isEmpty && n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().any { it.startsWith(description) } } }
        waitFor { node() != null }
        // The rows clear their children's semantics, click action included: tapped as a finger does
        val at = node()!!.boundsInRoot.center
        val view = (screen!!.view as ViewGroup).getChildAt(0)
        val time = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, it, at.x, at.y, 0)) }
    }

    /** Picks December [day] in the screen's date picker. */
    private fun pickDay(day: Int) {
        tap(activity.getString(R.string.haf_descr_events_date, ""))
        (ShadowDatePickerDialog.getLatestDialog() as DatePickerDialog).apply {
            updateDate(2026, 11, day)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
    }

    @Test
    fun theEventsOfADayAndACategoryAndTheirMap() {
        controller.openEntry("events")
        pickDay(20)
        tap(activity.getString(R.string.haf_descr_events_filter, ""))
        tap("Concerts")
        // No concert that day, though there are events: said apart from "no events at all"
        val none = activity.getString(R.string.haf_no_event_found_due_to_restrictions)
        waitFor { none in texts() }
        assertEquals(listOf(none), texts().filter { it == none || it == "Winter run" })

        pickDay(19)
        waitFor { "Organ evening" in texts() && "Swimming gala" !in texts() }
        assertEquals(listOf("Advent concert", "Organ evening"), texts().filter { it in setOf("Advent concert", "Swimming gala", "Organ evening", "Winter run") })

        val menu = RoboMenu(activity)
        screen!!.onCreateOptionsMenu(menu, activity.menuInflater)
        screen!!.onOptionsItemSelected(menu.findMenuItem(activity.getString(R.string.haf_show_map)))
        val map = { screen!!.childFragmentManager.fragments.filterIsInstance<EventMapScreen>().lastOrNull()?.let { runCatching { it.mapComponent as HaconMapComponent }.getOrNull() } }
        waitFor { map()?.markers?.isNotEmpty() == true }
        assertEquals(setOf("Talstadt Marktplatz", "Bergdorf Kirche"), map()!!.markers.map { it.name }.toSet())
    }
}
