package talnolor

import android.app.Application
import de.talnolor.app.MainConfig
import de.talnolor.stubs.hci.HciStubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The app's HCI requests go over HTTP to the server in BASE_QUERY (here the stand-in) and come back as results. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HciTransportLocationTest {

    private lateinit var server: HciStubServer
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        MainConfig.instance = MainConfig(context, PropertyStore(context))
        server = HciStubServer.start()
        MainConfig.instance.set("BASE_QUERY", server.baseQuery)
    }

    @After
    fun stopServer() = server.stop()

    private fun send(request: TalnolorRequest, method: GeoRequestType): HciResult {
        val hciRequest = HciConfigs.createRequestFactory(context).createRequest(request, method)
        return HciTransport(context).execute(hciRequest)
    }

    @Test
    fun partialStationNameMatchesTheStationsWithAWordStartingSo() {
        val input = LocationMatchParams(HciLocation(name = "haupt", type = LocationType.S), maxLocations = 25)

        val result = send(LocationMatchRequest(input), GeoRequestType.LOC_MATCH)

        val match = result.serviceResults.single().result as LocMatchResult
        assertEquals(
            listOf("Talstadt Hauptbahnhof" to "8000001", "Talstadt Hauptfriedhof" to "8000003"),
            match.inner.locations.map { it.name to it.extId }
        )
    }

    @Test
    fun nearbyStationsComeNearestFirst() {
        val request = LocationRequest().apply {
            ring = GeoRing(Position(8405000, 49012000), maxRadius = 1000)
            isExactMatch = true
        }

        val result = send(request, GeoRequestType.LOC_GEO_POS)

        val locations = (result.serviceResults.single().result as LocGeoPosResult).locL
        assertEquals(
            listOf("Talstadt Marktplatz", "Talstadt Hauptbahnhof", "Talstadt Universität"),
            locations.map { it.name }
        )
        assertEquals(listOf(200, 317, 540), locations.map { it.dist })
    }

    @Test
    fun serverErrorBecomesRequestException() {
        MainConfig.instance.set("BASE_QUERY", server.baseQuery.replace("mgate.exe", "missing.exe"))

        try {
            send(LocationMatchRequest(LocationMatchParams(HciLocation(name = "Tal"))), GeoRequestType.LOC_MATCH)
            fail("no exception")
        } catch (e: RequestException) {
            assertEquals(RequestError.OfflineErrorCode.CGI_FAIL, e.error.code)
            assertEquals("404", e.error.errorCode)
        }
    }
}
