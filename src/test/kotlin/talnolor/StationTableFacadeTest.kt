/*
 * Checks StationTableFacade, the object behind the station board's result screens, against a local
 * HciStubServer under Robolectric. Each test points MainConfig's BASE_QUERY at that server and
 * builds a departure request by looking the station up through the location repository. It then
 * starts a search and pumps the main looper until loadState leaves LOADING. One test checks the
 * finished board, then changes the selected-products LiveData and checks that multiProducts is
 * filtered again. The other test breaks the query path and checks the ERROR state and the header
 * text.
 */
package talnolor

import android.app.Application
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import de.talnolor.app.MainConfig
import de.talnolor.data.Location
import de.talnolor.data.TalnolorDataTypes.SearchMode
import de.talnolor.data.request.location.TalnolorLocationRequestParams
import de.talnolor.stubs.hci.HciStubServer
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Calendar

/** The result screens' facade: a search fills the board, keeps the selected products and reports a failed search. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StationTableFacadeTest {

    /**
     * A new server is started for each test in startServer and stopped in stop.
     */
    private lateinit var server: HciStubServer
    private val context get() = RuntimeEnvironment.getApplication()
    /**
     * The facade is handed this main-dispatcher scope, so its coroutines only move forward when
     * the test idles the main looper. The scope is cancelled after each test.
     */
    private val scope = MainScope()

    @Before
    fun startServer() {
        // MainConfig.instance has to exist before BASE_QUERY can be written into it on the next
        // lines.
        MainConfig.instance = MainConfig(context, PropertyStore(context))
        server = HciStubServer.start()
        MainConfig.instance.set("BASE_QUERY", server.baseQuery)
    }

    @After
    fun stop() {
        // The scope is cancelled before the server stops, so pending facade work is dropped first.
        scope.cancel()
        server.stop()
    }

    private fun departuresAtHauptbahnhof(): DepartureRequest {
        val station = runBlocking {
            // The search takes the first match for the name. getOrThrow makes a failed lookup fail
            // the test at this point rather than later in the search.
            createLocationRepository(context).search(TalnolorLocationRequestParams().apply { location = Location("Talstadt Hauptbahnhof", 1) }).getOrThrow().first()
        }
        val time = TalnolorDateTime().apply {
            setField(Calendar.HOUR_OF_DAY, 7)
            setField(Calendar.MINUTE, 55)
        }
        // The third argument asks for departures. The repository test shows true giving
        // isDeparture and false giving arrivals.
        return DepartureRequest(station, time, true)
    }

    private fun search(facade: StationTableFacade) {
        // A no-op observer keeps multiProducts active for the rest of the test. This lets the
        // value be read later, including after the product selection changes.
        facade.multiProducts.observeForever { }
        facade.startSearch(SearchMode.ONLINE_PREFERRED)
        // The loop allows ten seconds in all. Each pass runs posted main-thread work, then sleeps
        // 20 ms so the server's reply can arrive off the main thread.
        val until = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        } while (facade.loadState.value == StationTableLoadState.LOADING && System.currentTimeMillis() < until)
        // One more idle delivers anything posted in the same pass that set the final state.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun searchKeepsTheSelectedProducts() {
        val selected = MutableLiveData<Int>()
        val facade = StationTableFacade(departuresAtHauptbahnhof(), context, scope, MutableLiveData(5), selected, MutableLiveData(false), false)

        search(facade)

        assertEquals(StationTableLoadState.FINAL, facade.loadState.value)
        assertEquals("Departures", facade.title)
        assertEquals(listOf("RE 7", "Tram 2", "Tram 2"), facade.multiProducts.value!!.entries.take(3).map { it.destination.name })
        // Product class 1 (the regional trains) only.
        selected.value = 1
        // The result is 800, 900 and 1000: only the RE 7 entries remain, and the unfiltered board
        // interleaved them with Tram 2.
        assertEquals(listOf(800, 900, 1000), facade.multiProducts.value!!.entries.take(3).map { it.origin.departureTime })
    }

    @Test
    fun aFailedSearchShowsTheErrorInTheHeader() {
        val request = departuresAtHauptbahnhof()
        // The request is built before BASE_QUERY is changed, so the station lookup still succeeds.
        // Only the board search then hits a path that the server answers with Not Found.
        MainConfig.instance.set("BASE_QUERY", server.baseQuery.replace("mgate.exe", "missing.exe"))
        val facade = StationTableFacade(request, context, scope, MutableLiveData(5), MutableLiveData(), MutableLiveData(false), false)

        search(facade)

        assertEquals(StationTableLoadState.ERROR, facade.loadState.value)
        assertEquals("Not Found", facade.headerText.value)
        // On error the facade publishes no board at all, not even an empty one.
        assertFalse(facade.multiProducts.value != null)
    }
}
