package talnolor

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.app.menu.NavigationActionProvider
import de.talnolor.main.TalnolorApp
import de.talnolor.stubs.hci.HciStubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Links of the app's scheme (talnolor://products?...) and the departure QR scan open their screens. */
@RunWith(RobolectricTestRunner::class)
class UniversalLinkTest {

    private lateinit var server: HciStubServer

    @Before
    fun start() {
        server = HciStubServer.start()
        MainConfig.instance.set("BASE_QUERY", server.baseQuery)
    }

    @After
    fun stop() {
        server.stop()
        // The shared board request would keep the linked station for later tests.
        DepartureRequestHolder.modify { it.startLocation = null }
    }

    /**
     * The link is the starting intent, so setup() runs create, start and resume with it before the
     * activity is returned.
     */
    private fun open(link: String): TalnolorApp =
        Robolectric.buildActivity(TalnolorApp::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()

    /** The first departure that the shown board lists, as "time line direction". */
    private fun TalnolorApp.firstDeparture(): String? {
        // The whole window is measured and laid out at 1080×4000 first, so the nested fragment
        // views have sizes before the board list is read.
        window.decorView.apply { measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY)); layout(0, 0, 1080, 4000) }
        // The board is the first StationTableResultScreen child of StationTableFragment2 that has
        // a view.
        val board = screen<StationTableFragment2>()?.childFragmentManager?.fragments?.filterIsInstance<StationTableResultScreen>()?.firstOrNull { it.view != null }
        // A null at any step means the board is not shown yet, so waitFor keeps polling.
        val list = board?.requireView()?.findViewById<RecyclerView>(R.id.list_station)?.apply { measure(0, 0); layout(0, 0, 1080, 4000) } ?: return null
        // Rows without a time view are skipped, so the first row that has one is read.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<View>(R.id.text_stop_time) != null } ?: return null
        // The three texts are joined with spaces: "08:00", "RE 7" and "→ Nordheim Bahnhof" give
        // the expected "08:00 RE 7 → Nordheim Bahnhof".
        return listOf(R.id.text_stop_time, R.id.text_line_name, R.id.text_direction).joinToString(" ") { row.findViewById<TextView>(it).text }
    }

    @Test
    fun aTripLinkWithStationIdsListsTheConnections() {
        // context=TP names the start by SID and the destination by ZID, and time 07:55 sets when
        // the search starts.
        val activity = open("talnolor://products?context=TP&ulVersion=1&SID=8000001&ZID=8000004&time=07:55")
        waitFor { activity.departures().isNotEmpty() }
        assertEquals(listOf("08:10", "08:30", "08:50"), activity.departures())
    }

    @Test
    fun aStationLinkShowsItsBoard() {
        // ulVersion 1.2 is accepted here, while ulVersion 2 leads to the message tested below.
        val activity = open("talnolor://products?context=SQ&ulVersion=1.2&stationId=8000001&start=1&time=07:55")
        waitFor { activity.firstDeparture() != null }
        assertEquals("08:00 RE 7 → Nordheim Bahnhof", activity.firstDeparture())
    }

    @Test
    fun aJourneyProductsLinkShowsTheBoardOfTheNamedStation() {
        // The station is named by percent-encoded text rather than an id, and it yields the same
        // first departure as the stationId link.
        val activity = open("journeyProducts://stboard?input=Talstadt%20Hauptbahnhof&start=1&time=07:55")
        waitFor { activity.firstDeparture() != null }
        assertEquals("08:00 RE 7 → Nordheim Bahnhof", activity.firstDeparture())
    }

    @Test
    fun aJourneyProductsTrainSearchLinkFillsTheTrainSearch() {
        // Both fields come from the link itself, so idling the looper is enough and no waitFor is
        // used.
        val activity = open("journeyProducts://trainsearch?input=4711&station=Talstadt%20Hauptbahnhof")
        shadowOf(Looper.getMainLooper()).idle()
        val form = activity.screen<TrainSearchScreen>()!!.requireView()
        assertEquals("4711", form.findViewById<TextView>(R.id.trainsearch_input_start).text.toString())
        assertEquals("Talstadt Hauptbahnhof", form.findViewById<TextView>(R.id.trainsearch_input_stop).text.toString())
    }

    @Test
    fun aLinkWhoseTimeIsNoNumberStillOpensItsScreen() {
        // The time "7:55am" is not a number; the test only requires that the train number still
        // reaches the form.
        val activity = open("journeyProducts://trainsearch?input=4711&time=7:55am")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("4711", activity.screen<TrainSearchScreen>()!!.requireView().findViewById<TextView>(R.id.trainsearch_input_start).text.toString())
    }

    @Test
    fun aLinkOfAnotherVersionShowsTheMessage() {
        // The message is read from the latest AlertDialog's android.R.id.message view.
        val activity = open("talnolor://products?context=SQ&ulVersion=2&stationId=8000001")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.haf_universallink_unsupported_version), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    @Test
    fun aScannedDepartureQrCodeShowsItsBoard() {
        // Camera permission is granted before the action runs; the scan request is then expected
        // as the next activity started for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val activity = Robolectric.buildActivity(TalnolorApp::class.java).setup().get()
        NavigationActionProvider.getActionByTag("departure_qrcode")!!.execute(activity)
        shadowOf(Looper.getMainLooper()).idle()
        // Robolectric only records the scan activity, so the test gives it its result.
        val scan = shadowOf(activity).nextStartedActivityForResult
        assertEquals("de.talnolor.actions.QRCODE", scan.intent.action)
        // The camera reads the code on the stop's sign.
        val code = "talnolor://products?context=SQ&ulVersion=1&stationId=8000001&start=1&time=07:55"
        // The code is delivered with RESULT_OK under the QR_CODE extra, and it leads to the same
        // board as a stationId link.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra("de.talnolor.extras.QR_CODE", code))
        waitFor { activity.firstDeparture() != null }
        assertEquals("08:00 RE 7 → Nordheim Bahnhof", activity.firstDeparture())
    }
}
