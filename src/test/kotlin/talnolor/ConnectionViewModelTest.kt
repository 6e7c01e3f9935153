/*
 * Checks ConnectionViewModel against a local HciStubServer. A search fills the state flow with a
 * ConnectionHolder, getConnection streams details states for one connection, and each state's
 * refresh asks the server again. A second test sets CONNECTION_MODE to HYBRID and makes the
 * connectivity shadow report a disconnected Wi-Fi network, so the search is answered by
 * OfflineConnectionDataSource. stop resets CONNECTION_MODE to ONLINE so that later tests search
 * the server again.
 */
package talnolor

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import de.talnolor.app.MainConfig
import de.talnolor.stubs.hci.HciStubServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

/** The connection search's view model (the kids app's details read it): search, one connection, its reload. */
@RunWith(RobolectricTestRunner::class)
class ConnectionViewModelTest {

    private lateinit var server: HciStubServer
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        server = HciStubServer.start()
        MainConfig.instance.set("BASE_QUERY", server.baseQuery)
    }

    @After
    fun stopServer() {
        server.stop()
        MainConfig.instance.set("CONNECTION_MODE", "ONLINE")
    }

    @Test
    fun aSearchedConnectionIsStreamedAndReloadedOnRequest() {
        val model = ConnectionViewModel(context, Bundle())
        val request = context.tripRequest("Talstadt Hauptbahnhof", "Talstadt Universität")
        model.search(request)
        // The start and target of the empty state are set as soon as search is called, before any
        // answer arrives, so they are checked without waiting.
        assertEquals("Talstadt Hauptbahnhof", model.emptyStateText.value.start?.name)
        assertEquals("Talstadt Universität", model.emptyStateText.value.target?.name)
        waitFor { model.state.value.holder != null && !model.state.value.isLoading }

        val states = ArrayList<ConnectionDetailsState2>()
        // The collection runs on Dispatchers.Main, and cancelling this scope at the end stops the
        // collect so it does not outlive the test.
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch { model.getConnection(1).collect { states += it } }
        waitFor { states.isNotEmpty() }
        // Index 1 is the second connection, departing at 830, which matches the second direct trip
        // of the same search.
        assertEquals(830, states[0].connection.sections.first().departure.departureTime)
        assertNull(states[0].errorMessage)

        // A reload asks the stand-in again for the same connection.
        scope.launch { states[0].refresh(states[0]) }
        // The refresh emits a second state on the same flow, so the list grows to two entries
        // rather than having its first entry replaced.
        waitFor { states.size == 2 }
        assertEquals(830, states[1].connection.sections.first().departure.departureTime)
        assertNull(states[1].errorMessage)
        scope.cancel()
    }

    @Test
    fun inTheHybridModeTheOfflineTimetableIsAskedWhileTheDeviceIsOffline() {
        MainConfig.instance.set("CONNECTION_MODE", "HYBRID")
        val request = context.tripRequest("Talstadt Hauptbahnhof", "Talstadt Universität")
        val online = ConnectionViewModel(context, Bundle())
        online.search(request)
        waitFor { !online.state.value.isLoading && online.state.value.holder != null }
        assertEquals(830, online.state.value.holder!!.getConnection(1).sections.first().departure.departureTime)

        // Offline the server is not asked: the device's timetable answers, here that it has none.
        val connectivity = shadowOf(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // A DISCONNECTED Wi-Fi network becomes the active one, so the view model built after this
        // sees the device as offline.
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED))
        val offline = ConnectionViewModel(context, Bundle())
        offline.search(request)
        waitFor { offline.state.value.error != null }
        // Runs the offline source directly to get its failure message; the view model's error must
        // carry that same message.
        val unsupported = kotlinx.coroutines.runBlocking { OfflineConnectionDataSource(context).search(request) }
        assertEquals(unsupported.exceptionOrNull()!!.message, offline.state.value.error!!.peek()!!.message)
    }
}
