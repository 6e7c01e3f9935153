package talnolor

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.stubs.hci.HciStubServer
import de.talnolor.utils.DateTimeUtils
import de.talnolor.widget.ConnectionWidgetProvider
import de.talnolor.widget.StationTableWidgetProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Clock
import java.time.LocalDate
import java.time.ZoneId

/** The system's update broadcast to a home-screen widget fills it from the request stored for it. */
@RunWith(RobolectricTestRunner::class)
class WidgetTest {

    private lateinit var server: HciStubServer

    @Before
    fun start() {
        server = HciStubServer.start()
        MainConfig.instance.set("BASE_QUERY", server.baseQuery)
        val zone = ZoneId.systemDefault()
        DateTimeUtils.setClock(Clock.fixed(LocalDate.now(zone).atTime(7, 55).atZone(zone).toInstant(), zone))
    }

    @After
    fun stop() {
        DateTimeUtils.setSystemClock()
        server.stop()
    }

    @Test
    fun aStationBoardWidgetShowsTheNextDepartures() {
        val app = RuntimeEnvironment.getApplication()
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val id = widgets.createWidget(StationTableWidgetProvider::class.java, R.layout.haf_widget_station_table)
        // What the widget's setup keeps for it: the board's request under the widget's id.
        WidgetStore.getEncryptedMap("widgetdata").put(id.toString(), DepartureRequest(app.station("Talstadt Hauptbahnhof"), null, true).serialize2(0))
        StationTableWidgetProvider().onReceive(app, Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)))

        fun text(view: android.view.View, res: Int) = view.findViewById<TextView>(res).text.toString().trim()
        fun rows() = widgets.getViewFor(id).findViewById<ViewGroup>(R.id.widget_member_layout).let { list ->
            (0 until list.childCount).map { list.getChildAt(it) }.map { row -> listOf(R.id.widget_update, R.id.widget_name, R.id.widget_direction).joinToString(" ") { text(row, it) } }
        }
        // The rows arrive one after another; wait for all of them.
        waitFor { rows().size == 3 }
        val dep = app.getString(R.string.haf_departure_short)
        assertEquals(listOf("$dep 08:00 RE 7 Nordheim Bahnhof", "$dep 08:10 Tram 2 Bergdorf Kirche", "$dep 08:30 Tram 2 Bergdorf Kirche"), rows())
        assertEquals("Talstadt Hauptbahnhof", text(widgets.getViewFor(id), R.id.widget_top_location))
    }

    @Test
    fun aConnectionWidgetShowsTheNextConnections() {
        val app = RuntimeEnvironment.getApplication()
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val id = widgets.createWidget(ConnectionWidgetProvider::class.java, R.layout.haf_widget_connection)
        WidgetStore.getEncryptedMap("widgetdata").put(id.toString(), app.tripRequest("Talstadt Hauptbahnhof", "Talstadt Universität").serialize2(0))
        ConnectionWidgetProvider().onReceive(app, Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)))

        fun rows() = widgets.getViewFor(id).findViewById<ViewGroup>(R.id.widget_member_layout).let { list ->
            (0 until list.childCount).map { list.getChildAt(it) }.map { row -> listOf(R.id.widget_start_time, R.id.widget_end_time).joinToString("-") { row.findViewById<TextView>(it).text.toString() } }
        }
        waitFor { rows().size == 2 }
        assertEquals(listOf("08:10-08:18", "08:30-08:38"), rows())
    }
}
