/*
 * Drives the location search screen inside a TalnolorApp built by Robolectric, with BASE_QUERY
 * pointed at an HciStubServer started for each test, and checks what the result lists show and
 * which location comes back. Results reach the test through FragmentResultManager: start()
 * registers a listener under the key "test", and every screen opened here gets a
 * LocationSearchCallback with that same key, so a pick lands in picked. Lists are read through
 * names(), which lays a RecyclerView out by hand first, and server answers are awaited with
 * waitFor. stopServer() stops the server and puts the DateTimeUtils clock back to the system
 * default zone.
 */
package talnolor

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.speech.RecognizerIntent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.data.GeoPoint
import de.talnolor.data.Location
import de.talnolor.main.TalnolorApp
import de.talnolor.positioning.LocationServiceFactory
import de.talnolor.stubs.device.CameraTextRecognizer
import de.talnolor.stubs.hci.HciStubServer
import de.talnolor.utils.DateTimeUtils
import de.talnolor.utils.getLocation
import haf.LocationDetailsCoroutine
import kotlinx.coroutines.runBlocking
import java.time.Clock
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.fakes.RoboMenu

/** From the app's screen: the location input and the nearby list, answered by the stand-in. */
@RunWith(RobolectricTestRunner::class)
class LocationSearchScreenTest {

    /**
     * Started in start() and stopped in stopServer(). Its baseQuery is what BASE_QUERY is set to,
     * so the screen's searches are answered by this server.
     */
    private lateinit var server: HciStubServer
    /**
     * Kept next to activity so a test can drive lifecycle steps itself, as pause().resume() in the
     * camera permission test.
     */
    private lateinit var controller: ActivityController<TalnolorApp>
    /**
     * Taken after setup(), so the activity has already been created, started and resumed.
     */
    private lateinit var activity: TalnolorApp
    /**
     * Written only by the listener registered in start(). It stays null until a screen hands back
     * a result under the "test" key, which is why tests wait for it to turn non-null and one test
     * asserts that it stays null.
     */
    private var picked: Location? = null

    @Before
    fun start() {
        server = HciStubServer.start()
        controller = Robolectric.buildActivity(TalnolorApp::class.java).setup()
        activity = controller.get()
        // BASE_QUERY is set before any search screen is opened, so the first search already goes
        // to this server.
        MainConfig.instance.set("BASE_QUERY", server.baseQuery)
        // The key "test" matches the first argument of every LocationSearchCallback built in this
        // file. The listener reads the Location stored under LocationSearch.ResultLocation and
        // ignores its second parameter.
        FragmentResultManager.registerListener("test", activity) { result, _ -> picked = result.getLocation("LocationSearch.ResultLocation") }
    }

    @After
    fun stopServer() {
        server.stop()
        // The clock is process-wide, so it is reset after each test to keep a clock set by one
        // test out of the next.
        DateTimeUtils.setClock(Clock.systemDefaultZone())
    }

    /**
     * A RecyclerView that is not in a real window has no size and binds no rows, so it is measured
     * and laid out to a 1080 by 4000 area before its children are read. Children without a
     * TextView of the given id, or with null text, are dropped. The id defaults to the name field
     * of a search result row, and other lists pass their own.
     */
    private fun RecyclerView.names(id: Int = R.id.text_location_name): List<String> {
        measure(0, 0)
        layout(0, 0, 1080, 4000)
        return (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(id)?.text?.toString() }
    }

    /**
     * Opens a LocationSearchFragment with a default LocationSearchConfiguration and a callback
     * under the "test" key. It then idles the main looper so the fragment transaction and view
     * creation have run before the caller touches inputEditText or requireView().
     */
    private fun openSearch(): LocationSearchFragment {
        val screen = LocationSearchFragment().apply {
            arguments = Bundle().apply {
                putSerializable("LocationSearchScreen.LocationSearchConfiguration", LocationSearchConfiguration())
                putSerializable("LocationSearch.LocationResult", LocationSearchCallback("test", null))
            }
        }
        activity.viewNavigation.show(screen, 7)
        shadowOf(Looper.getMainLooper()).idle()
        return screen
    }

    @Test
    fun typedPartOfANameListsTheMatchingStationsAndAPickedOneHasItsDetails() {
        val screen = openSearch()
        // Setting the text starts the search. The server answers later, so the assertion has to
        // wait for a Talstadt row.
        screen.inputEditText!!.setText("haupt")
        val list = screen.requireView().findViewById<RecyclerView>(R.id.list_location_results)
        waitFor { list.names().any { it.startsWith("Talstadt") } }
        // "haupt" matches inside names: the two stations and the street address come back, in this
        // order, and nothing else.
        assertEquals(listOf("Talstadt Hauptbahnhof", "Talstadt Hauptfriedhof", "Talstadt, Hauptstraße 12"), list.names())

        // The click goes to the row view itself. The chosen Location then arrives through the
        // fragment result listener set up in start().
        list.getChildAt(list.names().indexOf("Talstadt Hauptbahnhof")).performClick()
        waitFor { picked != null }
        // The picked location is used for a details request run to completion with runBlocking.
        // This shows it carries enough data for a details lookup, and the server lists RE 7 and
        // Tram 2 there.
        val details = runBlocking { LocationDetailsCoroutine(picked!!, activity).load() }.getOrThrow()
        assertEquals(listOf("RE 7", "Tram 2"), details.products.map { it.name })
    }

    @Test
    fun spokenInputIsSearched() {
        val screen = openSearch()
        // The voice button should start the speech recognizer for a result. Robolectric records
        // that intent instead of launching anything.
        screen.voiceButton!!.performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, started.intent.action)

        // The recognizer's answer is an OK result whose EXTRA_RESULTS holds one phrase, handed
        // back against the same intent that was started.
        val spoken = Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("marktplatz"))
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, spoken)
        val list = screen.requireView().findViewById<RecyclerView>(R.id.list_location_results)
        // A first row that is not the current position entry means the search for the spoken
        // phrase has answered.
        waitFor { list.names().isNotEmpty() && list.names().first() != activity.getString(R.string.haf_current_position) }

        assertEquals("marktplatz", screen.inputEditText!!.text.toString())
        // Only rows starting with "Talstadt M" are compared, so other matches the server returns
        // do not affect the test.
        assertEquals(listOf("Talstadt Marktplatz"), list.names().filter { it.startsWith("Talstadt M") })
    }

    @Test
    fun aNameReadByTheCameraIsSearched() {
        val screen = openSearch()
        // The camera sees a sign: a name in capitals, a word and a fragment too short to count.
        CameraTextRecognizer.lines = listOf("TALSTADT\nMARKTPLATZ", "Ausgang", "ab")
        // Granting CAMERA before the click skips the permission request that the next test walks
        // through.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        try {
            activity.findViewById<View>(R.id.button_location_camera).performClick()
            // The camera text list may not exist yet, so a missing view reads as empty. Its rows
            // use android.R.id.text1.
            val texts = { activity.findViewById<RecyclerView>(R.id.list_camera_texts)?.names(android.R.id.text1).orEmpty() }
            waitFor { texts().size == 2 }
            // Three texts go in and two are offered. The two-line capitalized text becomes one
            // name in normal case, "Talstadt Marktplatz", then comes "Ausgang", and "ab" does not
            // appear.
            assertEquals(listOf("Talstadt Marktplatz", "Ausgang"), texts())
            // Tapping the first offered text puts it into the search input, as the last assertion
            // checks.
            activity.findViewById<RecyclerView>(R.id.list_camera_texts).getChildAt(0).performClick()
        } finally {
            // lines is shared state on CameraTextRecognizer, so it is cleared in finally.
            // Otherwise a failing assertion would leave the sign for later tests.
            CameraTextRecognizer.lines = emptyList()
        }
        val list = screen.requireView().findViewById<RecyclerView>(R.id.list_location_results)
        waitFor { "Talstadt Marktplatz" in list.names() }
        assertEquals("Talstadt Marktplatz", screen.inputEditText!!.text.toString())
    }

    @Test
    fun theCameraInputOpensOnceTheCameraIsAllowed() {
        openSearch()
        val cameraList = { activity.findViewById<RecyclerView>(R.id.list_camera_texts) }
        activity.findViewById<View>(R.id.button_location_camera).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Without the permission, the click asks for CAMERA and no camera list is shown.
        assertNull(cameraList())
        assertEquals(listOf(Manifest.permission.CAMERA), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        // The system's question pauses the screen; the answer is read when it comes back.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        // No permission result is delivered here, so only the resume step can make the camera list
        // appear once the grant is in place.
        controller.pause().resume()
        waitFor { cameraList() != null }
    }

    @Test
    fun aStationNearbyIsPicked() {
        atMarktplatzAt0755()
        val screen = openSearch()
        // The options menu is built into a RoboMenu, and the nearby stations item is chosen by its
        // title, as a tap on it would.
        val menu = RoboMenu(activity)
        screen.onCreateOptionsMenu(menu, activity.menuInflater)
        screen.onOptionsItemSelected(menu.findMenuItem(activity.getString(R.string.haf_nearby_stations)))
        val list = { activity.findViewById<RecyclerView>(R.id.list_nearby_locations) }
        // Four rows with a head name are expected, and index 1 is the Hauptbahnhof, so child 1 is
        // the row clicked below.
        waitFor { list()?.names(R.id.text_location_head_name)?.size == 4 }
        assertEquals("Talstadt Hauptbahnhof", list().names(R.id.text_location_head_name)[1])
        list().getChildAt(1).performClick()
        waitFor { picked != null }
        assertEquals("Talstadt Hauptbahnhof", picked!!.name)
    }

    @Test
    fun emptyInputOffersOnlyTheCurrentPosition() {
        val screen = openSearch()
        val input = screen.inputEditText!!
        val list = screen.requireView().findViewById<RecyclerView>(R.id.list_location_results)
        input.setText("haupt")
        // More than one row means the results for "haupt" have come in.
        waitFor { list.names().size > 1 }
        input.setText("")
        // Clearing the input falls back to a single row.
        waitFor { list.names().size == 1 }

        assertEquals(listOf(activity.getString(R.string.haf_current_position)), list.names())
    }

    @Test
    fun theCurrentPositionEntryHandsOnTheDevicePosition() {
        // The app keeps one position service per process, while each test has its own LocationManager.
        LocationServiceFactory::class.java.getDeclaredField("service").apply { isAccessible = true }.set(null, null)
        // Fine and coarse location are both granted before the fix is simulated and before the
        // screen opens.
        shadowOf(activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(activity.getSystemService(LocationManager::class.java)).simulateLocation(
            android.location.Location(LocationManager.GPS_PROVIDER).apply {
                latitude = 49.0137
                longitude = 8.4041
                accuracy = 12f
                time = System.currentTimeMillis()
            }
        )
        val list = openSearch().requireView().findViewById<RecyclerView>(R.id.list_location_results)
        waitFor { list.names().isNotEmpty() }
        // Row 0 is the current position entry, the one row left for empty input.
        list.getChildAt(0).performClick()
        waitFor { picked != null }

        // Degrees are stored as millionths: 49.0137 becomes 49013700 and 8.4041 becomes 8404100.
        assertEquals(GeoPoint(49013700, 8404100), picked!!.geoPoint)
        assertTrue(picked!!.wasCurrentPosition)
    }

    @Test
    fun withoutTheLocationPermissionTheCurrentPositionEntryOnlyExplains() {
        val list = openSearch().requireView().findViewById<RecyclerView>(R.id.list_location_results)
        waitFor { list.names().isNotEmpty() }
        // No location permission is granted in this test, so the tap on the current position entry
        // can only explain.
        list.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The snackbar's text view is looked up in the window's decor view by the material
        // library's id.
        val snackbarText = activity.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        assertEquals(activity.getString(R.string.haf_permission_location_snackbar), snackbarText.text.toString())
        assertNull(picked)
    }

    @Test
    fun nearbyStationsAtAPositionComeNearestFirst() {
        // The Location has an empty name and only a GeoPoint, so the verify screen lists stations
        // around that point. The callback again uses the "test" key.
        LocationVerifyFragment.show(activity.viewNavigation, Location("", 0, GeoPoint(49012000, 8405000)), LocationSearchCallback("test", null), 2, false)
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.findViewById<RecyclerView>(R.id.list_locations)
        waitFor { list.names().isNotEmpty() }

        // Nearest first from 49012000, 8405000: the Talstadt stations come first, the two villages
        // last.
        assertEquals(
            listOf("Talstadt Marktplatz", "Talstadt Hauptbahnhof", "Talstadt Universität", "Talstadt Hauptfriedhof", "Bergdorf Kirche", "Nordheim Bahnhof"),
            list.names()
        )
        list.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Only one idle follows the click, so the pick is checked without waiting on the server.
        assertEquals("Talstadt Marktplatz", picked!!.name)
    }

    @Test
    fun nearbyStationsThatComeAfterTheScreenWasLeftAreDropped() {
        LocationVerifyFragment.show(activity.viewNavigation, Location("", 0, GeoPoint(49012000, 8405000)), LocationSearchCallback("test", null), 2, false)
        // executePendingTransactions creates the fragment at once without running the looper, so
        // the station search it starts has not been answered yet.
        activity.supportFragmentManager.executePendingTransactions()
        val verify = activity.screen<LocationVerifyFragment>()!!
        // The state before the answer is kept so the wait below can tell when the answer has been
        // handled.
        val loading = verify.state
        // Left before the search answers: the stations come to a screen that is gone.
        activity.viewNavigation.goBack()
        activity.supportFragmentManager.executePendingTransactions()
        // A null context shows the fragment is detached before the answer arrives.
        assertNull(verify.context)
        waitFor { verify.state != loading }
        // The state changed but locations stays null: the answer reached a detached fragment and
        // was not kept.
        assertNull(verify.locations)
    }

    @Test
    fun aLocationToRefineIsPickedAmongItsMatches() {
        val screen = openSearch()
        // As a contact's address comes: a name only, to be refined.
        screen.selectLocation(Location("Bergdorf", 1, isToRefine = true))
        shadowOf(Looper.getMainLooper()).idle()
        val list = { activity.findViewById<RecyclerView>(R.id.list_locations) }
        // The == true check treats a list that does not exist yet as not ready.
        waitFor { list()?.names()?.contains("Bergdorf Kirche") == true }
        list().getChildAt(list().names().indexOf("Bergdorf Kirche")).performClick()
        waitFor { picked != null }
        assertEquals("Bergdorf Kirche", picked!!.name)
        // The screen's own locations hold only the chosen match, not the raw Bergdorf entry.
        assertEquals(listOf("Bergdorf Kirche"), screen.locations.map { it.name })
    }
}
