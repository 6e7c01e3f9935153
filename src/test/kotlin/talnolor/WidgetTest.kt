package talnolor

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.stubs.hci.HciStubServer
import de.talnolor.utils.DateTimeUtils
import de.talnolor.widget.ConnectionWidgetProvider
import de.talnolor.widget.ConnectionWidgetSetupActivity
import de.talnolor.widget.StationTableWidgetProvider
import de.talnolor.widget.StationTableWidgetSetupActivity
import de.talnolor.widget.WidgetSetupActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Clock
import java.time.LocalDate
import java.time.ZoneId

/** A home-screen widget set up through its setup screen is filled from the request kept for it. */
@RunWith(RobolectricTestRunner::class)
class WidgetTest {

    private lateinit var server: HciStubServer
    private val app get() = RuntimeEnvironment.getApplication()
    private val widgets get() = shadowOf(AppWidgetManager.getInstance(app))

    @Before
    fun start() {
        server = HciStubServer.start()
        MainConfig.instance.set("BASE_QUERY", server.baseQuery)
        val zone = ZoneId.systemDefault()
        // The clock is fixed at 07:55 local time today, so the expected rows at 08:00, 08:10 and
        // 08:30 are the next departures after it. The system zone is used for both the date and
        // the clock so that they agree.
        DateTimeUtils.setClock(Clock.fixed(LocalDate.now(zone).atTime(7, 55).atZone(zone).toInstant(), zone))
    }

    @After
    fun stop() {
        // The fixed clock is put back to the system's, so later tests do not see 07:55.
        DateTimeUtils.setSystemClock()
        server.stop()
    }

    /** Sets widget [id] up through its setup screen with the typed names; the screen, finished or not. */
    private fun setUp(id: Int, setupClass: Class<out WidgetSetupActivity>, vararg names: String): WidgetSetupActivity {
        val setup = Robolectric.buildActivity(setupClass,
            Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get()
        // zip pairs the fields with only as many names as are given: one name fills just the start
        // field, two fill start and target, and any further names are dropped.
        listOf(R.id.input_widget_start, R.id.input_widget_target).zip(names).forEach { (field, name) -> setup.findViewById<EditText>(field).setText(name) }
        setup.findViewById<View>(R.id.button_widget_save).performClick()
        // Saving either finishes the screen or leaves it open with a message. Waiting for either
        // covers both outcomes, and the caller checks which one happened.
        waitFor { setup.isFinishing || setup.findViewById<TextView>(R.id.text_widget_setup_message).text.isNotEmpty() }
        return setup
    }

    /**
     * Each child of the widget's list is one row. Its text is the given fields' texts, each
     * trimmed and joined by single spaces, e.g. "<dep> 08:00 RE 7 Nordheim Bahnhof".
     */
    private fun rows(id: Int, vararg fields: Int) = widgets.getViewFor(id).findViewById<ViewGroup>(R.id.widget_member_layout).let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }.map { row -> fields.joinToString(" ") { row.findViewById<TextView>(it).text.toString().trim() } }
    }

    @Test
    fun aStationBoardWidgetSetUpForAStationShowsItsNextDepartures() {
        val id = widgets.createWidget(StationTableWidgetProvider::class.java, R.layout.haf_widget_station_table)
        val setup = setUp(id, StationTableWidgetSetupActivity::class.java, "Talstadt Haupt")
        // For a configure activity, RESULT_OK tells the launcher that the widget was set up.
        assertEquals(Activity.RESULT_OK, shadowOf(setup).resultCode)

        // The rows arrive one after another; wait for all of them.
        waitFor { rows(id, R.id.widget_update, R.id.widget_name, R.id.widget_direction).size == 3 }
        // The update field carries this short departure label before the time, so the expected
        // text is built from the same string resource.
        val dep = app.getString(R.string.haf_departure_short)
        assertEquals(listOf("$dep 08:00 RE 7 Nordheim Bahnhof", "$dep 08:10 Tram 2 Bergdorf Kirche", "$dep 08:30 Tram 2 Bergdorf Kirche"),
            rows(id, R.id.widget_update, R.id.widget_name, R.id.widget_direction))
        // The header shows the full station name, though only its start, "Talstadt Haupt", was
        // typed.
        assertEquals("Talstadt Hauptbahnhof", widgets.getViewFor(id).findViewById<TextView>(R.id.widget_top_location).text.toString().trim())
    }

    @Test
    fun aConnectionWidgetSetUpForATripShowsTheNextConnections() {
        val id = widgets.createWidget(ConnectionWidgetProvider::class.java, R.layout.haf_widget_connection)
        setUp(id, ConnectionWidgetSetupActivity::class.java, "Talstadt Haupt", "Talstadt Univ")
        waitFor { rows(id, R.id.widget_start_time, R.id.widget_end_time).size == 2 }
        // Each connection arrives 8 minutes after it leaves: 08:10 gives 08:18, and 08:30 gives
        // 08:38.
        assertEquals(listOf("08:10 08:18", "08:30 08:38"), rows(id, R.id.widget_start_time, R.id.widget_end_time))
    }

    @Test
    fun aNameThatNothingMatchesIsRefusedAndNothingIsKept() {
        val id = widgets.createWidget(StationTableWidgetProvider::class.java, R.layout.haf_widget_station_table)
        val setup = setUp(id, StationTableWidgetSetupActivity::class.java, "Xyzzy")
        assertFalse(setup.isFinishing)
        assertEquals(app.getString(R.string.haf_widget_setup_not_found), setup.findViewById<TextView>(R.id.text_widget_setup_message).text.toString())
        // A refused name must also leave nothing stored under the widget's id in the "widgetdata"
        // map.
        assertNull(WidgetStore.getMap("widgetdata")[id.toString()])
    }
}
