/*
 * Tests the station board repository from StationTableRepositoryFactory against a local
 * HciStubServer, whose address is written to BASE_QUERY before each test. Each test builds a
 * DepartureRequest for a station and a time of day and reads the Result, failing on an error. The
 * tests check departure and arrival boards in time order, filtering by product class and by
 * direction, a station with no departures, and continuing with scrollDown from a list already
 * shown.
 */
package talnolor

import android.app.Application
import de.talnolor.app.MainConfig
import de.talnolor.data.Location
import de.talnolor.data.request.location.TalnolorLocationRequestParams
import de.talnolor.stubs.hci.HciStubServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Calendar

/** Station boards come from the server in BASE_QUERY (here the stand-in) through the app's repository. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StationTableRepositoryTest {

    /**
     * A new server is started for each test and stopped after it.
     */
    private lateinit var server: HciStubServer
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        // MainConfig has to be set up before BASE_QUERY can be written into it.
        MainConfig.instance = MainConfig(context, PropertyStore(context))
        server = HciStubServer.start()
        MainConfig.instance.set("BASE_QUERY", server.baseQuery)
    }

    @After
    fun stopServer() = server.stop()

    /**
     * Only the hour and minute are set; every other field keeps whatever TalnolorDateTime starts
     * with.
     */
    private fun at(hour: Int, minute: Int) = TalnolorDateTime().apply {
        setField(Calendar.HOUR_OF_DAY, hour)
        setField(Calendar.MINUTE, minute)
    }

    /**
     * A new repository is made for each call. getOrThrow turns a failed Result into a failed test.
     */
    private fun board(request: DepartureRequest) = runBlocking {
        StationTableRepositoryFactory.createRepository(context).requestTableDefault(request)
    }.getOrThrow()

    @Test
    fun departuresFollowTheRequestedTimeInOrderWithLineDirectionAndPlatform() {
        val board = board(DepartureRequest(context.station("Talstadt Hauptbahnhof"), at(7, 55), true))

        assertTrue(board.isDeparture)
        // Times come back as the integers the entries carry. The request at 07:55 gives 800 as the
        // first departure, then 810, 830, 850 and 900.
        assertEquals(listOf(800, 810, 830, 850, 900), board.take(5).map { it.origin.departureTime })
        assertEquals(listOf("RE 7", "Tram 2", "Tram 2", "Tram 2", "RE 7"), board.take(5).map { it.destination.name })
        assertEquals("Nordheim Bahnhof", board[0].destination.destination)
        // Platforms are read as display names; null would mean the entry has no platform.
        assertEquals(listOf("3", "5"), board.take(2).map { it.origin.departurePlatform?.getDisplayName() })
        // The board goes on in time order to the day's last trip.
        assertEquals(board.map { it.origin.departureTime }.sorted(), board.map { it.origin.departureTime })
        assertEquals(1900, board.last().origin.departureTime)
    }

    @Test
    fun arrivalsListTheTripsThatEndOrPassThere() {
        val board = board(DepartureRequest(context.station("Talstadt Hauptbahnhof"), at(7, 55), false))

        // On an arrival board, the entry's origin holds the arrival time and platform instead of
        // the departure ones.
        assertEquals(listOf(804, 824, 844), board.take(3).map { it.origin.arrivalTime })
        assertEquals(listOf("6", "6", "6"), board.take(3).map { it.origin.arrivalPlatform?.getDisplayName() })
        assertEquals("Talstadt Hauptbahnhof", board[0].destination.destination)
    }

    @Test
    fun productsAndDirectionNarrowTheBoard() {
        // Product set "1" keeps only product class 1, which leaves RE 7 and drops Tram 2.
        val trains = DepartureRequest(context.station("Talstadt Hauptbahnhof"), at(7, 55), true).apply { setProductSetString("1") }
        assertEquals(setOf("RE 7"), board(trains).map { it.destination.name }.toSet())

        // A target location keeps only trips heading towards Marktplatz, which leaves only Tram 2.
        val towardsMarktplatz = DepartureRequest(context.station("Talstadt Hauptbahnhof"), at(7, 55), true).apply { targetLocation = context.station("Talstadt Marktplatz") }
        assertEquals(setOf("Tram 2"), board(towardsMarktplatz).map { it.destination.name }.toSet())
    }

    @Test
    fun theEndOfALineHasNoDepartures() {
        // Nordheim Bahnhof is where RE 7 ends (see board[0] in the first test), so its departure
        // board is empty.
        assertEquals(0, board(DepartureRequest(context.station("Nordheim Bahnhof"), at(7, 55), true)).size)
    }

    @Test
    fun scrollingContinuesAfterTheLastEntry() {
        val request = DepartureRequest(context.station("Talstadt Marktplatz"), at(18, 0), true)
        // One repository is used for both calls, so scrollDown runs on the same instance that
        // produced the first list.
        val repository = StationTableRepositoryFactory.createRepository(context)
        val first = runBlocking { repository.requestTableDefault(request) }.getOrThrow()
        // From 18:00 the board has six entries, ending at 1900.
        assertEquals(listOf(1800, 1814, 1820, 1834, 1840, 1900), first.map { it.origin.departureTime })

        // scrollDown gets a list of only the first two entries, which end at 1814. It continues
        // after that entry, so the next page starts at 1820.
        val later = runBlocking { repository.scrollDown(first.take(2).let { DepartureList(request, it) }, request) }.getOrThrow()
        assertEquals(1820, later.first().origin.departureTime)
    }
}
