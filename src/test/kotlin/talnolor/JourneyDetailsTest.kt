package talnolor

import androidx.lifecycle.ViewModelProvider
import de.talnolor.app.MainConfig
import de.talnolor.data.Journey
import de.talnolor.data.JourneyHandle
import de.talnolor.main.TalnolorApp
import de.talnolor.stubs.hci.HciStubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/** The journey details: the stops of a stand-in run (Tram 2 to Bergdorf Kirche) loaded by its jid. */
@RunWith(RobolectricTestRunner::class)
class JourneyDetailsTest {

    private lateinit var server: HciStubServer
    private lateinit var activity: TalnolorApp

    @Before
    fun start() {
        server = HciStubServer.start()
        activity = Robolectric.buildActivity(TalnolorApp::class.java).setup().get()
        MainConfig.instance.set("BASE_QUERY", server.baseQuery)
    }

    @After
    fun stopServer() = server.stop()

    private val tram = Journey(name = "Tram 2", handle = JourneyHandle("1|1|0|" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE)))

    private val tramStops = listOf("Talstadt Hauptbahnhof", "Talstadt Marktplatz", "Talstadt Universität", "Talstadt Hauptfriedhof", "Bergdorf Kirche")

    @Test
    fun loadDetailsGivesTheStopsInOrder() {
        val model = ViewModelProvider(activity)[JourneyDetailsViewModel::class.java]
        model.journey.value = tram
        model.loadDetails()
        waitFor { model.journeyDetails.value != null }
        assertEquals(tramStops, model.journey.value!!.stops.map { it.location.name })
    }
}
