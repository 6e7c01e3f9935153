/*
 * Robolectric tests of the navigation screen, started from a connection's details at a chosen time
 * of day. navigateAt sets the clock, starts navigation through the details action, idles the main
 * looper and returns the NavigateScreen. Tests then read its card's text and the alarms held by
 * the AlarmManager shadow. A next-section alarm is found by its intent action and fired by sending
 * its PendingIntent after the clock is moved to its trigger time. stop puts DateTimeUtils back on
 * the system clock, so a fixed time never carries into another test.
 */
package talnolor

import android.app.AlarmManager
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import de.talnolor.ui.view.StopLineView
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.main.TalnolorApp
import de.talnolor.stubs.hci.HciStubServer
import de.talnolor.utils.DateTimeUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The trip companion started from the details of a connection found by the stand-in: its card and the alarm that moves it on. */
@RunWith(RobolectricTestRunner::class)
class NavigateTest {

    /**
     * Started per test and stopped in stop.
     */
    private lateinit var server: HciStubServer
    private lateinit var controller: ActivityController<TalnolorApp>
    private val activity get() = controller.get()
    /**
     * Shadow of the activity's AlarmManager; its scheduledAlarms list holds what the screen
     * scheduled.
     */
    private val alarms get() = shadowOf(activity.getSystemService(AlarmManager::class.java))

    @Before
    fun start() {
        server = HciStubServer.start()
        controller = Robolectric.buildActivity(TalnolorApp::class.java).setup()
        MainConfig.instance.set("BASE_QUERY", server.baseQuery)
    }

    @After
    fun stop() {
        server.stop()
        // Without this reset, the time fixed by navigateAt would stay in force for the tests that
        // follow.
        DateTimeUtils.setSystemClock()
    }

    /** At [hour]:[minute] today, starts the navigation of the 08:36 Tram 2 / RE 7 connection from its details screen. */
    private fun navigateAt(hour: Int, minute: Int): NavigateScreen {
        // The clock is set before navigation starts, since the screen picks the current section
        // from it.
        setClock(today(hour, minute))
        activity.chooseDetailsAction(R.string.haf_navigate_start)
        // Runs pending main-looper work so the screen is shown before it is returned.
        shadowOf(Looper.getMainLooper()).idle()
        return activity.screen<NavigateScreen>()!!
    }

    /**
     * The text of the card's location line; it is empty when there is no current section.
     */
    private fun NavigateScreen.card() = requireView().findViewById<TextView>(R.id.text_navigate_card_location).text.toString()

    @Test
    fun theNextSectionAlarmMovesTheCardOn() {
        val navigate = navigateAt(8, 30)
        assertEquals("Tram 2 from Talstadt Universität", navigate.card())

        // One second after the RE 7 leaves the change at 09:00.
        val nextSection = nextSectionAlarms().single()
        // 09:00 today in epoch milliseconds, plus 1000 ms.
        assertEquals(today(9, 0).toInstant().toEpochMilli() + 1000, nextSection.triggerAtTime)
        // The clock moves to the trigger time before the alarm is sent, so the screen finds the RE
        // 7 section current.
        setClock(today(9, 0).plusSeconds(1))
        nextSection.operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("RE 7 from Talstadt Hauptbahnhof", navigate.card())
    }

    @Test
    fun theRideCardShowsTheSectionsStopsAndTimes() {
        // The single NavigateCardFragment2 among the screen's child fragments holds the ride card.
        val card = navigateAt(8, 30).childFragmentManager.fragments.filterIsInstance<NavigateCardFragment2>().single().requireView()
        val stops = card.findViewById<ViewGroup>(R.id.list_navigate_card_stops)
        // Only StopLineView children are stop rows; each yields its time and name joined by a
        // space.
        val rows = (0 until stops.childCount).map { stops.getChildAt(it) }.filterIsInstance<StopLineView>()
            .map { it.findViewById<TextView>(R.id.text_stop_time).text.toString() + " " + it.findViewById<TextView>(R.id.text_stop_name).text }
        assertEquals(listOf("08:36 Talstadt Universität", "08:40 Talstadt Marktplatz", "08:44 Talstadt Hauptbahnhof"), rows)
        assertEquals("Talstadt Hauptbahnhof", card.findViewById<TextView>(R.id.text_navigate_card_product_destination).text.toString())
        assertEquals("08:44", card.findViewById<TextView>(R.id.text_navigate_card_arrival).text.toString())
    }

    /**
     * Next-section alarms are told apart from any others by their intent's action.
     */
    private fun nextSectionAlarms() = alarms.scheduledAlarms.filter { shadowOf(it.operation).savedIntent.action == SimpleNavigationManager.ACTION_START_NEXT_SECTION }

    @Test
    fun leavingTheCompanionTakesTheAlarmOfTheRidesNextStopAlong() {
        navigateAt(8, 30)
        // Next-stop alarms carry this action string.
        fun nextStopAlarms() = alarms.scheduledAlarms.filter { shadowOf(it.operation).savedIntent.action == "de.talnolor.android.action.NEXT_STOP" }
        assertEquals(1, nextStopAlarms().size)
        // Left, the companion stops: a later one would get the alarm and move its own card on.
        activity.viewNavigation.goBack()
        shadowOf(Looper.getMainLooper()).idle()
        // No next-stop alarm remains once the screen is left.
        assertEquals(emptyList<Any>(), nextStopAlarms())
    }

    @Test
    fun aTripUnderWayStartsAtItsCurrentSectionAndTheLastSetsNoNextSectionAlarm() {
        // At 08:50 the Tram 2 section, which arrives at 08:44, is over, so RE 7 is current. Being
        // the last section, it schedules no next one.
        val navigate = navigateAt(8, 50)
        assertEquals("RE 7 from Talstadt Hauptbahnhof", navigate.card())
        assertEquals(emptyList<Any>(), nextSectionAlarms())
    }

    @Test
    fun aTripThatIsOverSetsNoAlarm() {
        // At 09:30 the trip is over: the card is empty and no alarm of any kind is set.
        val navigate = navigateAt(9, 30)
        assertEquals("", navigate.card())
        assertEquals(emptyList<Any>(), alarms.scheduledAlarms)
    }
}
