package talnolor

import de.talnolor.data.ticketing.EntitlementMeta
import de.talnolor.data.ticketing.EntitlementRepository
import de.talnolor.data.ticketing.EntitlementsDatabase
import de.talnolor.ticketing.web.ui.TicketOverviewViewModel
import de.talnolor.openid.OpenIdLogout
import de.talnolor.openid.OpenIdSession
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The ticket list: the stored entitlements while signed in; none, and the web login, while signed out. */
@RunWith(RobolectricTestRunner::class)
class TicketListTest {

    private val model = TicketOverviewViewModel(RuntimeEnvironment.getApplication())

    @After
    fun signOut() = OpenIdLogout()

    @Test
    fun storedTicketsAreListedWhileSignedIn() = runBlocking {
        val repository = EntitlementRepository(EntitlementsDatabase.getInstance(RuntimeEnvironment.getApplication()).ticketDao())
        listOf("a", "b").forEach { repository.saveEntitlementMetadata(EntitlementMeta(it, "LOADED")) }
        OpenIdSession.signIn()
        model.loadTickets()
        assertEquals(listOf("a", "b"), model.tickets.value!!.map { it.id })

        OpenIdLogout()
        model.loadTickets()
        assertEquals(emptyList<EntitlementMeta>(), model.tickets.value)
        assertEquals("http://127.0.0.1:18080/web/tickets", (model.events.value!!.peek() as StartLoginEvent).url)
    }
}
