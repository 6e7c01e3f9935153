package talnolor

import de.talnolor.data.ticketing.EntitlementRepository
import de.talnolor.data.ticketing.EntitlementsDatabase
import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The tickets database: the old encrypted "tickets" map is imported when the database is first created. */
@RunWith(RobolectricTestRunner::class)
class EntitlementsDatabaseTest {

    @Test
    fun oldTicketMapIsImportedOnCreate() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        // A database that an earlier test of this JVM built would not be created again.
        EntitlementsDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        WidgetStore.getEncryptedMap("tickets").put("ticketData", """[{"id":"a","status":"LOADED","ticketObject":"A1"},{"id":"b"}]""")
        val repository = EntitlementRepository(EntitlementsDatabase.getInstance(app).ticketDao())

        val a = repository.fetchEntitlementDetails("a")
        assertEquals("LOADED", a.metadata.loadingState)
        assertEquals("A1", a.content?.value)
        assertNull(repository.fetchEntitlementDetails("b").content)
        assertNull(WidgetStore.getEncryptedMap("tickets")["ticketData"])
    }
}
