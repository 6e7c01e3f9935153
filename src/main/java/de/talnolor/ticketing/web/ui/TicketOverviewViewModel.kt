package de.talnolor.ticketing.web.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import de.talnolor.app.MainConfig
import de.talnolor.data.ticketing.EntitlementMeta
import de.talnolor.data.ticketing.EntitlementRepository
import de.talnolor.data.ticketing.EntitlementsDatabase
import de.talnolor.utils.Text
import de.talnolor.utils.concurrency.ControlledRunner
import de.talnolor.utils.livedata.Event
import de.talnolor.utils.livedata.setEvent
import talnolor.StartLoginEvent
import talnolor.TokenStore

/**
 * The ticket overview: lists the stored entitlements of the signed-in user. Without a user the list
 * is empty and the screen is asked to start the web login.
 */
class TicketOverviewViewModel(application: Application) : AndroidViewModel(application) {

    private val loadTicketsUrl: String? = MainConfig.instance.getString("TICKETING_WEB_LOAD_TICKETS_URL")

    private val _tickets = MutableLiveData<List<EntitlementMeta>>(emptyList())
    val tickets: LiveData<List<EntitlementMeta>> = _tickets

    private val _refreshing = MutableLiveData(false)
    val refreshing: LiveData<Boolean> = _refreshing

    private val _events = MutableLiveData<Event<Any>>()
    val events: LiveData<Event<Any>> = _events

    // No footer text is configured for the overview.
    val footerMessage: LiveData<Text?> = MutableLiveData(null)

    // Reloading by swipe needs a page to load the tickets from.
    val refreshable: Boolean = !loadTicketsUrl.isNullOrEmpty()

    // Entries keep their long-click actions.
    val isReadOnly: Boolean = false

    // A new refresh cancels the one still running.
    val refreshRunner = ControlledRunner<Unit>()

    private val repository: EntitlementRepository
        get() = EntitlementRepository.instance ?: EntitlementRepository(EntitlementsDatabase.getInstance(getApplication()).ticketDao())
            .also { EntitlementRepository.instance = it }

    /** Removes the ticket from the device and shows the rest. */
    fun removeTicket(id: String) {
        viewModelScope.launch {
            repository.deleteEntitlement(id)
            loadTickets()
        }
    }

    /** Shows the stored entitlements; signed out, none are shown and the login is started. */
    suspend fun loadTickets() {
        val signedIn = (TokenStore.get(getApplication(), "de.talnolor.auth.IS_AUTH", null) as LiveData<*>?)?.value == true
        if (!signedIn) {
            _tickets.value = emptyList()
            loadTicketsUrl?.let { _events.setEvent(StartLoginEvent(it)) }
            return
        }
        _refreshing.value = true
        try {
            _tickets.value = repository.fetchEntitlements()
        } finally {
            _refreshing.value = false
        }
    }
}
