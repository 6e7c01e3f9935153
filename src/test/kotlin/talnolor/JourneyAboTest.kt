/*
 * Tests creating journey push subscriptions in TalnolorApp, backed by a local HciStubServer. The
 * first test goes from a tram's details through AboBoardingFragment and PushSubscribeScreen to the
 * push center list. The second picks the boarding stop in a connection's details action dialog.
 * Each test reads the JourneyPushAbo stored in PushAboRepositoryHolder's aboStore. Every stored
 * abo is deleted after each test, so the next test's single() sees only its own.
 */
package talnolor

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.data.Journey
import de.talnolor.data.JourneyHandle
import de.talnolor.data.JourneyPushAbo
import de.talnolor.data.push.PushAboRepositoryHolder
import de.talnolor.main.TalnolorApp
import de.talnolor.stubs.hci.HciStubServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/** A journey alarm: the push action of a stand-in run's details, its start and end stops picked in AboBoardingFragment. */
@RunWith(RobolectricTestRunner::class)
class JourneyAboTest {

    private lateinit var server: HciStubServer
    private lateinit var controller: ActivityController<TalnolorApp>
    private val activity get() = controller.get()

    @Before
    fun start() {
        server = HciStubServer.start()
        controller = Robolectric.buildActivity(TalnolorApp::class.java).setup()
        MainConfig.instance.set("BASE_QUERY", server.baseQuery)
    }

    @After
    fun stop() {
        // getAbos and deleteAbo are called inside runBlocking so the cleanup finishes before the
        // stub server stops.
        runBlocking { PushAboRepositoryHolder.instance.aboStore.getAbos().forEach { PushAboRepositoryHolder.instance.aboStore.deleteAbo(it.id) } }
        server.stop()
    }

    /**
     * The handle ends with today's date in yyyyMMdd form, so the run is on the current day.
     */
    private val tram = Journey(name = "Tram 2", handle = JourneyHandle("1|1|0|" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE)))

    /** Taps [button] of the boarding screen and picks [name] in the list it offers. */
    private fun pick(button: Int, name: String) {
        // The tapped button opens an AlertDialog whose list items are Pairs, matched by the text
        // of their first element.
        activity.screen<AboBoardingFragment>()!!.requireView().findViewById<View>(button).performClick()
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // first() fails if no item contains name; partial names such as "Marktplatz" match the
        // full station names.
        val at = (0 until list.adapter.count).first { (list.adapter.getItem(it) as Pair<*, *>).first.toString().contains(name) }
        // performItemClick needs a row view, so the adapter builds one for that position.
        list.performItemClick(list.adapter.getView(at, null, list), at, 0)
    }

    @Test
    fun chosenStopsAreStoredAndListedUnderJourneyAlarms() {
        val details = JourneyDetailsScreen2.newInstance(tram, null)
        activity.viewNavigation.show(details, 7)
        // The test waits until all five stops of the run have loaded.
        waitFor { details.stopNames().size == 5 }
        // The loaded run is subscribable, so the details offer the journey alarm.
        assertEquals(View.VISIBLE, details.detailsFragment!!.setPushView!!.visibility)
        details.detailsFragment!!.setPushView!!.performClick()
        waitFor { activity.screen<AboBoardingFragment>()?.view != null }
        // abo_ab_button chooses the stop where the alarm starts, and abo_an_button the stop where
        // it ends.
        pick(R.id.abo_ab_button, "Marktplatz")
        pick(R.id.abo_an_button, "Hauptfriedhof")
        activity.screen<AboBoardingFragment>()!!.requireView().findViewById<View>(R.id.abo_button).performClick()
        waitFor { activity.screen<PushSubscribeScreen>()?.view != null }
        // The first notice comes 30 minutes before departure, picked from the lead time list.
        activity.screen<PushSubscribeScreen>()!!.requireView().findViewById<View>(R.id.push_subscribe_leadtime).performClick()
        val leadTimes = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // The third item of the lead time list is picked; the check further down expects 30
        // minutes to be stored.
        leadTimes.performItemClick(leadTimes.adapter.getView(2, null, leadTimes), 2, 0)
        activity.screen<PushSubscribeScreen>()!!.requireView().findViewById<View>(R.id.push_interval_save).performClick()
        // The abo is saved asynchronously, so the test polls the store until it has one.
        waitFor { runBlocking { PushAboRepositoryHolder.instance.aboStore.getAbos() }.isNotEmpty() }
        val abo = runBlocking { PushAboRepositoryHolder.instance.aboStore.getAbos() }.single() as JourneyPushAbo
        assertEquals(listOf("Talstadt Marktplatz", "Talstadt Hauptfriedhof"), listOf(abo.journeyDepartureLocation?.name, abo.journeyArrivalLocation?.name))
        assertEquals(30, abo.notifyLeadTime)
        // Both screens close once the abo is saved, and only then is the push entry opened.
        waitFor { activity.screen<AboBoardingFragment>() == null && activity.screen<PushSubscribeScreen>() == null }
        controller.openEntry("push")
        // Lambdas, so each call finds the list again; it is empty while the push center is not
        // shown.
        val list = { activity.screen<PushCenterFragment>()?.view?.findViewById<RecyclerView>(R.id.list_subscriptions) }
        // measure(0, 0) asks for unspecified sizes; the layout then binds the rows, so their
        // titles can be read.
        val titles = { list()?.run { measure(0, 0); layout(0, 0, 1080, 4000); (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.text_push_title).text.toString() } }.orEmpty() }
        waitFor { "Journey alarms" in titles() }
        // dropWhile skips to the "Journey alarms" header; the row after it shows the abo as start
        // → end.
        val shown = titles().dropWhile { it != "Journey alarms" }
        assertEquals(listOf("Journey alarms", "Talstadt Marktplatz → Talstadt Hauptfriedhof"), shown.take(2))
    }

    @Test
    fun aStopChosenInTheDetailsPushDialogGivesTheAlarmOfTheRideLeavingThere() {
        // chooseDetailsAction opens the journey alarm action from a connection's details.
        activity.chooseDetailsAction(R.string.haf_push_add_journey_alarm)
        waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        // The stops where the Tram 2 and the RE 7 leave; the second is the change.
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        assertEquals(2, list.adapter.count)
        // The second item is the change stop, so the abo is for the RE 7 from there to Nordheim
        // Bahnhof.
        list.performItemClick(list.adapter.getView(1, null, list), 1, 0)
        waitFor { activity.screen<PushSubscribeScreen>()?.view != null }
        activity.screen<PushSubscribeScreen>()!!.requireView().findViewById<View>(R.id.push_interval_save).performClick()
        waitFor { runBlocking { PushAboRepositoryHolder.instance.aboStore.getAbos() }.isNotEmpty() }
        val abo = runBlocking { PushAboRepositoryHolder.instance.aboStore.getAbos() }.single() as JourneyPushAbo
        // The departure stop of the abo must match the text of the item tapped in the dialog.
        assertEquals(listOf("RE 7", list.adapter.getItem(1).toString(), "Nordheim Bahnhof"),
            listOf(abo.journey.name, abo.journeyDepartureLocation?.name, abo.journeyArrivalLocation?.name))
    }
}
