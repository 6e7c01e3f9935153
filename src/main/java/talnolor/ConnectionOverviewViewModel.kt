package talnolor

import android.app.Application
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import de.talnolor.app.dataflow.scopeKeyOf
import de.talnolor.app.dataflow.scopeStoreFor
import de.talnolor.data.Connection
import de.talnolor.data.TalnolorDataTypes.ConnectionSortType
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.livedata.Event
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.shareIn

/**
 * State of the trip planner's result overview: the search, its connections in groups, the
 * selected connection (shared with the details screen through the view model scope) and loading.
 */
class ConnectionOverviewViewModel(application: Application) : AndroidViewModel(application) {

    /** One connection of a group as the list shows it. */
    class GroupEntry(val id: String, val connection: Connection, val selected: Boolean)

    /** The group shown and its connections. */
    class GroupSelection(val groupId: String, val title: String?, val entries: List<GroupEntry>)

    /** The orders the connections can be listed in. */
    class SortConfig(val sortModes: List<ConnectionSortType>)

    private val repository = ConnectionRepositoryFactory.create(application, de.talnolor.app.MainConfig.instance.connectionMode)

    // One collection of the repository's results for all the data below
    private val results = repository.getConnectionResult().shareIn(viewModelScope, SharingStarted.WhileSubscribed(), 1)
    private val result: LiveData<ActionResult?> = results.asLiveData()

    private val params = MutableLiveData<ConnectionRequest?>()
    val requestParamsData: LiveData<ConnectionRequest?> = params

    /** The header shows the request's origin, destination and time. */
    val headerData: LiveData<ConnectionRequest?> = params

    val loading: LiveData<Boolean> =
        MainGroupLoadingFlow(results.filterNotNull()).asLiveData()

    private var refreshIndicator = false
    private val refreshingData = MediatorLiveData(false).apply {
        addSource(loading) { isLoading ->
            value = isLoading && refreshIndicator
            if (!isLoading) refreshIndicator = false
        }
    }

    /** True while a refresh asked with its indicator runs. */
    val refreshing: LiveData<Boolean> = refreshingData

    /** The error of the last request, once, as the user reads it; null while there is none. */
    val errorText: LiveData<CharSequence?> = result.map { r ->
        r?.error?.peek()?.let { ErrorMessageFormatter.formatErrorForOutput(getApplication(), it) }
    }

    /** Groups are not configured in this app: all connections are one group. */
    val isGroupsEnabled: Boolean = false

    val groupIds: List<String?> = listOf(MAIN_GROUP)

    val sortConfig = SortConfig(ConnectionSortType.values().toList())

    private val selectedId = MutableLiveData<String?>()

    private val entries: LiveData<List<GroupEntry>> = MediatorLiveData<List<GroupEntry>>().apply {
        val update = { _: Any? ->
            val holder = result.value?.holder
            val selected = selectedId.value
            value = (0 until (holder?.connectionCount ?: 0)).map { i ->
                val connection = holder!!.getConnection(i)
                // Connections without a server id are told apart by their place in the list
                val id = connection.id ?: "$MAIN_GROUP-$i"
                GroupEntry(id, connection, id == selected)
            }
        }
        addSource(result, update)
        addSource(selectedId, update)
    }

    /** The connections found, in the order shown (the map's connection list). */
    val connections: LiveData<List<Connection>> = entries.map { list -> list.map { it.connection } }

    val groupSelection: LiveData<GroupSelection?> = entries.map { GroupSelection(MAIN_GROUP, null, it) }

    /** The number of connections of every group, by group id. */
    val groupMetrics: LiveData<Map<String, Int>> = entries.map { mapOf(MAIN_GROUP to it.size) }

    /** The number of connections of the selected group. */
    val selectedGroupMetrics: LiveData<Int> = entries.map { it.size }

    /** A push subscription can be set up once there is a connection to watch. */
    val intervalPushAvailable: LiveData<Boolean> = entries.map { it.isNotEmpty() }

    private val pushSetup = MutableLiveData<Event<Unit>?>()
    val pushSetupEvent: LiveData<Event<Unit>?> = pushSetup

    private val search = MutableLiveData<Event<Unit>?>()

    /** Asks the screen to show the request form again, for a request that cannot be searched. */
    val searchEvent: LiveData<Event<Unit>?> = search

    /** The connection the details screen shows. */
    val selectedConnection = MutableLiveData<Connection?>()

    /**
     * The selected connection with the search's result that holds it (the connection group that the
     * details page through); without a group when the result does not hold it.
     */
    val selectedGroupItem: LiveData<ConnectionGroupItem?> = MediatorLiveData<ConnectionGroupItem?>().apply {
        val update = { _: Any? ->
            value = selectedConnection.value?.let { c ->
                val holder = result.value?.holder?.takeIf { h -> (0 until h.connectionCount).any { h.getConnection(it).checksum == c.checksum } }
                ConnectionGroupItem(c, MAIN_GROUP, holder)
            }
        }
        addSource(selectedConnection, update)
        addSource(result, update)
    }

    /**
     * Runs [block] against the search's server in the model's scope, [indicator] (the model's
     * [refreshing]) set meanwhile; the selected connection is shown again afterwards, with what
     * the block changed in it (its fares).
     */
    fun request(indicator: LiveData<Boolean>, block: suspend ConnectionDataSource.() -> Unit) {
        val shown = indicator as? MutableLiveData<Boolean>
        viewModelScope.launch {
            shown?.value = true
            try {
                HciConnectionDataSource(getApplication()).block()
            } finally {
                shown?.value = false
            }
            selectedConnection.value = selectedConnection.value
        }
    }

    /** The request of the search, as the details read it. */
    val requestData: LiveData<ConnectionRequest?> get() = requestParamsData

    /** A reloaded [connection] of the search for [request] takes its former place: in the result and in the details. */
    suspend fun updateConnection(connection: Connection, request: ConnectionRequest) {
        selectedConnection.value = connection
        repository.loadConnection(connection)
    }

    /**
     * [offline] asks for the device's timetable; this app has none (its kernel answers "not
     * available"), so such searches go to the server as well.
     */
    fun search(requestParams: ConnectionRequest, offline: Boolean) {
        // A request without origin or destination cannot be searched: back to the form
        if (!requestParams.isValid()) {
            search.value = Event(Unit)
            return
        }
        params.value = requestParams
        repository.search(requestParams)
    }

    /** [showIndicator] shows the refresh indicator while the request runs. */
    fun request(action: ShowAction, showIndicator: Boolean) {
        when (action) {
            ShowAction.REFRESH -> {
                refreshIndicator = showIndicator
                repository.refresh()
            }
            ShowAction.EARLIER -> repository.loadEarlier()
            ShowAction.LATER -> repository.loadMore()
        }
    }

    fun sortConnections(sortType: ConnectionSortType) = repository.sortConnections(sortType)

    /** The footer's subscription button: asks the screen to open the push setup. */
    fun updateSubscriptionState() {
        pushSetup.value = Event(Unit)
    }

    fun selectionState(id: String?): LiveData<Boolean> = selectedId.map { it != null && it == id }

    private val mainGroupData: LiveData<QueryResult> = entries.map(::QueryResult)

    fun groupData(groupId: String): LiveData<QueryResult> =
        if (groupId == MAIN_GROUP) mainGroupData else MutableLiveData(QueryResult(emptyList()))

    /** Whether the connection is the one selected within its group. */
    fun getConnectionSelectionState(groupId: String?, connection: Connection): LiveData<Boolean?> =
        entries.map { list -> list.firstOrNull { it.connection == connection }?.selected }

    /** Selects the connection, e.g. for the details screen; [connectionId] may be null for one outside the list. */
    fun selectConnection(connectionId: String?, connection: Connection) {
        selectedId.value = connectionId
        selectedConnection.value = connection
    }

    companion object Factory {
        const val MAIN_GROUP = "main"

        private const val ARG_SCOPE = "de.talnolor.planner.overview.viewmodel_scope"

        /**
         * The model of the scope named [scopeKey], else of the one in the screen's arguments; a
         * screen without one starts its own scope and keeps its key in its arguments, so the
         * screens it opens can share the model.
         */
        @JvmStatic
        fun createViewModel(activity: FragmentActivity, screen: Fragment, scopeKey: String?): ConnectionOverviewViewModel {
            val args = screen.arguments ?: android.os.Bundle().also { screen.arguments = it }
            val key = scopeKey ?: args.getString(ARG_SCOPE) ?: screen.scopeKeyOf().also { args.putString(ARG_SCOPE, it) }
            return ViewModelProvider(scopeStoreFor(activity, screen, key), activity.defaultViewModelProviderFactory)
                .get(ConnectionOverviewViewModel::class.java)
        }
    }
}
