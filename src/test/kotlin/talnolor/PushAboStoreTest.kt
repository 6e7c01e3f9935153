/*
 * Checks that push subscriptions survive a trip through the push store. Each test starts an
 * HciStubServer, sets up a TalnolorApp activity and points BASE_QUERY at the server, then builds
 * subscriptions from trip requests between Talstadt Universität and Nordheim Bahnhof. One test
 * writes a ConnectionPushAbo through PushAboRepositoryHolder, reads it back by id and deletes it.
 * The other writes two IntervalPushAbo rows and their PushEvent rows straight through the push
 * DAO, then reads them grouped by subscription.
 */
package talnolor

import de.talnolor.app.MainConfig
import de.talnolor.data.Connection
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.Location
import de.talnolor.data.PushEvent
import de.talnolor.data.push.PushDatabase
import de.talnolor.data.push.PushAboRepositoryHolder
import de.talnolor.data.request.location.TalnolorLocationRequestParams
import de.talnolor.main.TalnolorApp
import de.talnolor.stubs.hci.HciStubServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import java.util.Calendar

/** A connection from the stand-in kept as a push subscription: stored in the push database, read back, deleted. */
@RunWith(RobolectricTestRunner::class)
class PushAboStoreTest {

    private lateinit var server: HciStubServer
    private lateinit var controller: ActivityController<TalnolorApp>
    /**
     * A getter, so it reads the controller on each use; it is only usable after start has built
     * the controller.
     */
    private val activity get() = controller.get()

    @Before
    fun start() {
        server = HciStubServer.start()
        controller = Robolectric.buildActivity(TalnolorApp::class.java).setup()
        MainConfig.instance.set("BASE_QUERY", server.baseQuery)
    }

    @After
    fun stopServer() = server.stop()

    private fun connectionAbo(): ConnectionPushAbo {
        // The request is reused as the subscription's request parameters, which is why the
        // assertions can read the start location and destination name back from the stored row.
        val request = activity.tripRequest("Talstadt Universität", "Nordheim Bahnhof")
        return ConnectionPushAbo(activity.firstConnection(request), request)
    }

    @Test
    fun aStoredConnectionAboIsReadBackFromTheDatabaseAndDeleted() = runBlocking {
        val abo = connectionAbo().apply {
            id = "17"
            // Days run Monday first, so five true then two false is Monday to Friday.
            selectedWeekdays = booleanArrayOf(true, true, true, true, true, false, false)
            addMonitorFlags("AF,DV")
        }
        val holder = PushAboRepositoryHolder.instance
        holder.storeAbos(listOf(abo))

        // A null result or a row of another kind makes this cast throw, which fails the test
        // before any field is compared.
        val stored = holder.getAbo("17") as ConnectionPushAbo
        assertEquals(abo.connection.reconstructionKey, stored.connection.reconstructionKey)
        assertEquals("Talstadt Universität", stored.getReqParams().startLocation!!.name)
        assertEquals("Nordheim Bahnhof", stored.getDestinationLocationName())
        assertEquals(listOf("AF", "DV"), stored.monitorFlags)
        // Both arrays go through toList, because assertEquals on two arrays compares them by
        // identity and not by content.
        assertEquals(abo.selectedWeekdays.toList(), stored.selectedWeekdays.toList())

        // The delete goes through aboStore directly, and the read afterwards through the holder,
        // so the assertNull shows that the holder does not still return the deleted row.
        holder.aboStore.deleteAbo("17")
        assertNull(holder.getAbo("17"))
    }

    @Test
    fun intervalAbosAreReadWithTheirOwnMessagesNewestFirst() = runBlocking {
        val dao = PushDatabase.getInstance(activity).getPushDao()
        val there = IntervalPushAbo(activity.tripRequest("Talstadt Universität", "Nordheim Bahnhof")).apply { id = "31" }
        val back = IntervalPushAbo(activity.tripRequest("Nordheim Bahnhof", "Talstadt Universität")).apply { id = "32" }
        // The DAO calls run on Dispatchers.IO instead of the thread that runBlocking holds. All
        // reads and the cleanup finish inside this block, and only the map read before the deletes
        // is returned.
        val groups = withContext(Dispatchers.IO) {
            dao.storeIntervalAbo(there)
            dao.storeIntervalAbo(back)
            // Messages for id 31 are written out of order around the one for 32, at times 1000 and
            // 3000, so the list read back shows both the grouping by id and the ordering by time.
            dao.storePushEvent(PushEvent("31", TalnolorDateTime(1_000L), "older"))
            dao.storePushEvent(PushEvent("32", TalnolorDateTime(2_000L), "other"))
            dao.storePushEvent(PushEvent("31", TalnolorDateTime(3_000L), "newer"))
            // The grouping is keyed by subscription id and taken before the deletes run, so the
            // assertions see the stored state even though the rows are already gone.
            dao.getIntervalAbosWithEvents().associateBy { it.abo.id }.also {
                listOf("31", "32").forEach { id -> dao.deleteIntervalAbo(id); dao.deletePushEvents(id) }
            }
        }
        // Newest first: "newer" at time 3000 comes before "older" at time 1000, and the message
        // for 32 at 2000 stays out of this group.
        assertEquals(listOf("newer", "older"), groups.getValue("31").events.map { it.message })
        assertEquals(listOf("other"), groups.getValue("32").events.map { it.message })
        assertEquals("Nordheim Bahnhof", (groups.getValue("32").abo as IntervalPushAbo).reqParams.startLocation!!.name)
    }
}
