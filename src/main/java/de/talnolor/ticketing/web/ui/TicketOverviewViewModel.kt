package de.talnolor.ticketing.web.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import java.io.IOException
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import de.talnolor.app.MainConfig
import de.talnolor.data.ticketing.EntitlementMeta
import de.talnolor.data.ticketing.EntitlementRepository
import de.talnolor.utils.Text
import de.talnolor.utils.concurrency.ControlledRunner
import de.talnolor.utils.livedata.Event
import de.talnolor.utils.livedata.setEvent
import io.ktor.client.HttpClient
import io.ktor.client.engine.android.Android
import kotlinx.coroutines.CancellationException
import talnolor.Config
import talnolor.EntitlementListRequest
import talnolor.EntitlementService
import talnolor.ScreenResultCallback
import talnolor.ShowErrorEvent
import talnolor.SpfClientConfig
import talnolor.SpfService
import talnolor.StartLoginEvent
import java.util.Locale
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

    private val _offlineFailure = MutableLiveData<Throwable>()

    /** A refresh that reached no server (the device offline), which the screen tells of (ObserverDispatcher2 kind 1). */
    val offlineFailure: LiveData<Throwable> = _offlineFailure

    // No footer text is configured for the overview.
    val footerMessage: LiveData<Text?> = MutableLiveData(null)

    // Reloading by swipe needs a page to load the tickets from.
    val refreshable: Boolean = !loadTicketsUrl.isNullOrEmpty()

    // Entries keep their long-click actions.
    val isReadOnly: Boolean = false

    // A new refresh cancels the one still running.
    val refreshRunner = ControlledRunner<Unit>()

    private val repository: EntitlementRepository
        get() = EntitlementRepository.get(getApplication())

    // The SPF backend that lists the user's entitlements; without TICKETING_BASE_URL the stored ones stay as they are.
    private val service: SpfService? by lazy {
        MainConfig.instance.getString("TICKETING_BASE_URL", "")?.takeIf { it.isNotEmpty() }?.let { url ->
            val locale = Locale.getDefault()
            SpfService(Config(url, locale.language, locale.isO3Language), HttpClient(Android, SpfClientConfig)).apply {
                accessTokenProvider = { TokenStore.read(getApplication(), "de.talnolor.auth.TOKEN", null) as String? }
            }
        }
    }

    private val entitlementService by lazy { EntitlementService(repository, viewModelScope) }

    // The version of the list that the server sent last; it answers 304 while the list is unchanged.
    private var etag: String? = null

    /** Stores the entitlements that the server lists, in place of those stored before. */
    suspend fun synchronizeEntitlements() {
        val service = service ?: return
        val result = EntitlementListRequest(service, null, etag)()
        if (result is SpfService.Result.Success) {
            ScreenResultCallback(0, entitlementService)(result.payload)
            entitlementService.storing?.join()
            etag = result.etag
        }
    }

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
            try {
                synchronizeEntitlements()
            } catch (e: CancellationException) {
                throw e
            } catch (e: IOException) {
                // The stored tickets are still shown; offline, trying again at once is no use.
                _offlineFailure.value = e
            } catch (e: Exception) {
                // The stored tickets are still shown; the screen offers to try again.
                _events.setEvent(ShowErrorEvent())
            }
            _tickets.value = repository.fetchEntitlements()
        } finally {
            _refreshing.value = false
        }
    }
}
