/*
 * Runs HciConnectionDataSource against a local HciStubServer under Robolectric. Each test builds a
 * ConnectionRequest, runs the suspend search on a blocking coroutine and reads the resulting
 * ConnectionHolder through small extension properties. Setup must run in order:
 * MainConfig.instance is replaced, the server is started, and then its baseQuery is stored as
 * BASE_QUERY so the data source sends its requests there. Times are compared as plain integers in
 * hour-and-minute form, so 810 stands for 08:10. The tests cover direct trips, one-change trips,
 * paging to later trips, a refresh by reconstruction key and a station the server rejects.
 */
package talnolor

import android.app.Application
import de.talnolor.app.MainConfig
import de.talnolor.data.Connection
import de.talnolor.data.Location
import de.talnolor.data.TalnolorDataTypes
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

/**
 * The trip planner's data source (HciConnectionDataSource): the request of TripRequestFactory, the
 * answer of the server in BASE_QUERY (here the stand-in) read by ConnectionResultSet and
 * ConnectionBuilder into the app's connections.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConnectionSearchTest {

    private lateinit var server: HciStubServer
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        // MainConfig.instance is assigned here because the set call below writes into whichever
        // instance is current.
        MainConfig.instance = MainConfig(context, PropertyStore(context))
        server = HciStubServer.start()
        MainConfig.instance.set("BASE_QUERY", server.baseQuery)
    }

    @After
    fun stopServer() = server.stop()

    /**
     * Starts from a new TalnolorDateTime and changes only HOUR_OF_DAY and MINUTE, so at(7, 55)
     * keeps the other fields the constructor gave and asks for trips from 07:55.
     */
    private fun at(hour: Int, minute: Int) = TalnolorDateTime().apply {
        setField(Calendar.HOUR_OF_DAY, hour)
        setField(Calendar.MINUTE, minute)
    }

    /**
     * This is a getter, so every access builds a new HciConnectionDataSource. searchLater and
     * refreshConnection therefore have to work from the holder or connection passed to them, not
     * from anything left in an earlier source.
     */
    private val source get() = HciConnectionDataSource(context)

    /**
     * runBlocking waits for the suspend search, and getOrThrow turns a failed Result into a thrown
     * exception, so a failing search fails the test at once.
     */
    private fun search(request: ConnectionRequest): ConnectionHolder = runBlocking { source.search(request) }.getOrThrow()

    /**
     * Reads the holder by index from 0 up to connectionCount, which gives the connections in the
     * holder's own order.
     */
    private val ConnectionHolder.all: List<Connection> get() = (0 until connectionCount).map { getConnection(it) }
    /**
     * The departure is the first section's departure time and the arrival is the last section's
     * arrival time, so for a trip with a change they span both rides.
     */
    private val Connection.departure get() = sections.first().departure.departureTime
    private val Connection.arrival get() = sections.last().arrival.arrivalTime

    @Test
    fun directTripsAfterTheAskedTimeInTimeOrderWithTheirStops() {
        val request = ConnectionRequest(context.station("Talstadt Hauptbahnhof"), context.station("Talstadt Universität"), at(7, 55))
        val result = search(request)

        // Three direct trips leave twenty minutes apart and each takes 8 minutes, for example 810
        // to 818, which gives a duration of 8.
        assertEquals(listOf(810, 830, 850), result.all.map { it.departure })
        assertEquals(listOf(818, 838, 858), result.all.map { it.arrival })
        assertEquals(listOf(0, 0, 0), result.all.map { it.transferCount })
        assertEquals(8, result.all.first().duration)
        val ride = result.getConnection(0).sections.single()
        assertEquals(TalnolorDataTypes.ConSectionType.JOURNEY, ride.type)
        assertEquals("Tram 2", ride.name)
        assertEquals(listOf("Talstadt Hauptbahnhof", "Talstadt Marktplatz", "Talstadt Universität"), ride.stops.stops.map { it.location.name })
        // The origin stop has no arrival and reads as -1; the following stops arrive at 814 and
        // 818.
        assertEquals(listOf(-1, 814, 818), ride.stops.stops.map { it.arrivalTime })

        // Later connections continue the search after its last one, beside its first ones.
        assertTrue(result.canLoadMore())
        val later = runBlocking { source.searchLater(result) }.getOrThrow()
        assertEquals(listOf(810, 830, 850, 910, 930, 950), later.all.map { it.departure })
    }

    @Test
    fun oneChangeTripsHaveASectionPerRide() {
        val request = ConnectionRequest(context.station("Talstadt Universität"), context.station("Nordheim Bahnhof"), at(7, 55))
        val first = search(request).getConnection(0)

        // One transfer means two sections: Tram 2 leaves at 836 and reaches Talstadt Hauptbahnhof,
        // where RE 7 leaves at 900 and arrives at 914.
        assertEquals(1, first.transferCount)
        assertEquals(listOf("Tram 2", "RE 7"), first.sections.map { it.name })
        assertEquals(836, first.departure)
        assertEquals("Talstadt Hauptbahnhof", first.sections[0].arrival.location.name)
        assertEquals(900, first.sections[1].departure.departureTime)
        assertEquals(914, first.arrival)
    }

    @Test
    fun aConnectionIsFoundAgainByItsReconstructionKey() {
        val request = ConnectionRequest(context.station("Talstadt Universität"), context.station("Nordheim Bahnhof"), at(7, 55))
        val found = search(request).getConnection(1)

        // refreshConnection gets the found connection and two nulls. The result must match the
        // found connection in departure, arrival, section names and reconstructionKey.
        val again = runBlocking { source.refreshConnection(found, null, null) }.getOrThrow()
        assertEquals(found.departure, again.departure)
        assertEquals(found.arrival, again.arrival)
        assertEquals(found.sections.map { it.name }, again.sections.map { it.name })
        assertEquals(found.reconstructionKey, again.reconstructionKey)
    }

    @Test
    fun aStationTheServerDoesNotKnowFailsTheSearchWithItsError() {
        // The Location is built directly rather than looked up with station, so the request
        // carries a place the server answers with an error. The failed Result must hold a
        // RequestException.
        val request = ConnectionRequest(Location("Nowhere", 1), context.station("Talstadt Universität"), at(7, 55))
        val error = runBlocking { source.search(request) }.exceptionOrNull()
        assertTrue(error is RequestException)
    }
}
