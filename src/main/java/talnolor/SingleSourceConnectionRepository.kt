package talnolor

import de.talnolor.data.Connection
import de.talnolor.data.TalnolorDataTypes.ConnectionSortType
import de.talnolor.utils.concurrency.ControlledRunner
import de.talnolor.utils.livedata.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * Repository responsible for storing and providing connection search results and performing updates of the connection list (search, refresh, loadMore, loadEarlier, sort, loadConnection for connection details).
 * This repository does not perform the actual requests itself.
 * Instead it depends on a [ConnectionDataSource] to execute the request.
 * The repository keeps state with [connectionsFlow] and [paramsState].
 */
open class SingleSourceConnectionRepository(
    internal var dataSource: ConnectionDataSource,
    private val defaultKey: String? = null,
    private val defaultDispatcher: CoroutineContext = Dispatchers.Default
) : ConnectionRepositoryApi {

    // internal state storage
    private val stateFlow = MutableStateFlow<Action>(IdleAction)
    private val paramsFlow = MutableStateFlow<ConnectionRequest?>(null)

    // state for UI access
    val paramsState = paramsFlow
    // executes the current action and emits its results, a newer action cancels the running one
    val connectionsFlow: Flow<ActionResult?> = stateFlow.transformLatest<Action, ActionResult?> { it.execute(this) }

    /**
     * Null in this repository; subclasses may provide a last result.
     */
    override val lastResult: Flow<ConnectionRequest>? = null

    final override fun getRequestParams(): StateFlow<ConnectionRequest?> {
        return paramsFlow
    }

    final override fun getConnectionResult(): Flow<ActionResult?> = connectionsFlow

    /**
     * Simple function to refresh the current connection list (with the current parameters).
     * Uses the current search request parameters.
     */
    override fun refresh() {
        // Refresh needs a finished result; while the current action is still running its result is
        // null and the call is ignored.
        val lastResult = stateFlow.value.result ?: return
        val connectionInfo = paramsFlow.value ?: return // cannot request without current parameter
        // The last holder is passed so the loading state and a failure keep showing the previous
        // connections instead of an empty list.
        stateFlow.value = Request(dataSource, lastResult.holder, block = {
            // execute search with last search parameter
            fetchAndStore(it, connectionInfo)
        })
    }

    final override fun clear() {
        // clear internal params
        paramsFlow.value = null
        // clear current result (sets the state to just empty.. kind of idling state)
        stateFlow.value = IdleAction
    }

    final override fun sortConnections(sortType: ConnectionSortType) {
        // modify the state with a sort on the stored connectionHolder
        modify {
            // The sort runs on defaultDispatcher so large lists are not sorted on the collector's
            // thread.
            Modification(it, defaultDispatcher, block = { it.withSortType(sortType) })
        }
    }

    final override fun loadConnection(connection: Connection) {
        val result = stateFlow.value.result
        val holder = result?.holder ?: return
        // run modification on the stored holder
        stateFlow.value = Modification(holder, defaultDispatcher, { input ->
            input.updateConnection(connection) ?: input
        })
    }

    final override fun loadMore() {
        val result = stateFlow.value.result
        val holder = result?.holder ?: return
        // Without this check a request would be sent even though the holder reports that no later
        // connections are available.
        if (!holder.canLoadMore()) return
        // we use the holder info to request the information
        stateFlow.value = Request(dataSource, holder, { dataSource ->
            dataSource.searchLater(holder)
        })
    }

    final override fun loadEarlier() {
        val result = stateFlow.value.result
        val holder = result?.holder ?: return
        // Same guard as loadMore, for earlier connections.
        if (!holder.canLoadEarlier()) return
        // we use the holder info to request the information
        stateFlow.value = Request(dataSource, holder, { dataSource ->
            dataSource.searchEarlier(holder)
        })
    }

    final override fun search(requestParams: ConnectionRequest) {
        // prepare request params
        var searchParams = requestParams
        // The key is always forced to defaultKey, copying the params first so the caller's object
        // is left unchanged.
        if (searchParams.key != defaultKey) {
            // changed the request param, so create a copy and set the new value
            searchParams = ConnectionRequest(searchParams).apply {
                this.key = defaultKey
            }
        }
        // skip update if previous equals new
        if (searchParams.equalsWithFlags(128, paramsFlow.value)) {
            return
        }
        // store current params
        paramsFlow.value = searchParams
        TrackerHolder.tracker?.let { it.session.onConnectionRequest(searchParams) }
        // generic call to source based on state
        stateFlow.value = Request(dataSource, null, { dataSource ->
            fetchAndStore(dataSource, searchParams)
        })
    }

    private fun modify(createAction: (ConnectionHolder) -> Action) {
        // replace the state only if there is a stored holder to work on
        val holder = stateFlow.value.result?.holder
        if (holder != null) {
            stateFlow.value = createAction(holder)
        }
    }

    private suspend fun fetchAndStore(dataSource: ConnectionDataSource, request: ConnectionRequest): Result<ConnectionHolder> {
        val content = dataSource.search(request)

        // keep the request params of the received result
        val info  = content.getOrNull()?.getRequestParams()
        if (info != null) {
            // The parameters returned with the result replace the requested ones, so a later
            // refresh repeats what the server actually answered.
            paramsFlow.value = info
        }

        return content
    }

    suspend fun fetchConnection(connection: Connection): Result<Connection> {
        val content = dataSource.refreshConnection(connection, null, null)

        content.getOrNull()?.let {
            // Triggers a Modification on the current holder with the loaded connection; does
            // nothing if no result is stored yet.
            loadConnection(it)
        }

        return content
    }

    private class Modification(
        connectionHolder: ConnectionHolder, // Input / Output Holder
        defaultDispatcher: CoroutineContext, // Dispatcher to run the block on
        block: suspend (ConnectionHolder) -> ConnectionHolder
    ) : Action(
        connectionHolder,
        null,
        {
            withContext(defaultDispatcher) {
                // Modifications never fail into an error event; an exception thrown by block
                // propagates out of the flow.
                ActionResult(false, block(connectionHolder), complete = ActionResult.State.COMPLETE)
            }
        }
    )

    private class Request(
        dataSource: ConnectionDataSource,
        holder: ConnectionHolder?,
        block: suspend (ConnectionDataSource) -> Result<ConnectionHolder>
    ) : Action(
        holder,
        null,
        {
            val content = block(dataSource)
            // on failure the previous holder is kept together with the error
            content.exceptionOrNull()
                ?.let { ActionResult(false, holder, Event(it), complete = ActionResult.State.COMPLETE) }
                ?: ActionResult(false, content.getOrNull(), complete = ActionResult.State.COMPLETE)
        }
    )

    open class Action(
        val holder: ConnectionHolder? = null,
        var result: ActionResult? = null,
        val block: suspend () -> ActionResult? = { result }
    ) {

        private val runner = ControlledRunner<ActionResult?>()

        suspend fun execute(collector: FlowCollector<ActionResult?>) {
            // an already finished action only emits its stored result
            val newState = result ?: run {
                // emit loading state for the current holder
                collector.emit(ActionResult(true, holder))
                // joinPreviousOrRun lets a re-collected action share the block already running
                // instead of starting the request a second time; the stored result then makes
                // later collectors skip straight to emitting it.
                runner.joinPreviousOrRun {
                    block().also { result = it }
                }
            }

            collector.emit(newState)
        }
    }

    /**
     * Carries a ready result, so collecting it emits a single non-loading, empty state without
     * running anything.
     */
    object IdleAction : Action(null, ActionResult(false))
}
