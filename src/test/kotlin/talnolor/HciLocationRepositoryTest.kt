/*
 * Runs a location search through the repository that createLocationRepository builds, against a
 * local HciStubServer, and checks the error a failed request carries. Before each test a fresh
 * MainConfig is installed and its BASE_QUERY is pointed at the stub server. The stub server is
 * stopped after each test.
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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The app's location searches go through its repository to the server in BASE_QUERY (here the stand-in). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HciLocationRepositoryTest {

    private lateinit var server: HciStubServer
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        // MainConfig.instance has to exist before BASE_QUERY can be set on it, so this line comes
        // first.
        MainConfig.instance = MainConfig(context, PropertyStore(context))
        server = HciStubServer.start()
        MainConfig.instance.set("BASE_QUERY", server.baseQuery)
    }

    @After
    fun stopServer() = server.stop()

    /**
     * runBlocking runs the suspending search on the test thread, and its Result is returned as it
     * is.
     */
    private fun search(params: TalnolorLocationRequestParams) = runBlocking { createLocationRepository(context).search(params) }

    @Test
    fun serverErrorFailsTheSearchWithTheRequestError() {
        // Renaming the mgate.exe path sends the request to a path that the stub server does not
        // serve, and the assertions below expect a 404 for it.
        MainConfig.instance.set("BASE_QUERY", server.baseQuery.replace("mgate.exe", "missing.exe"))

        // The cast fails the test if the search succeeds, because exceptionOrNull is then null, or
        // if it fails with another exception type.
        val error = (search(TalnolorLocationRequestParams().apply { location = Location("Tal", 1) }).exceptionOrNull() as RequestException).error

        // A failed HTTP request is reported as CGI_FAIL, and the HTTP status text goes into
        // errorCode.
        assertEquals(RequestError.OfflineErrorCode.CGI_FAIL, error.code)
        assertEquals("404", error.errorCode)
    }
}
