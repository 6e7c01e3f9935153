package talnolor

import de.talnolor.data.Connection
import de.talnolor.data.ReconstructionOptions
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull

/**
 * The source of the hybrid repository's requests: a search goes to the server, or to the device's
 * timetable where the device is offline or the server fails (MultiSourceConnectionRepository); the
 * requests that follow on its result (later, earlier, reloads) stay with the source that answered
 * it. Collected, it gives the request that the offline timetable answered last.
 */
class SourceSwitcher private constructor(
    private val repository: DualSourceViewModel,
    private val offlineRequest: MutableStateFlow<ConnectionRequest?>,
) : ConnectionDataSource, Flow<ConnectionRequest> by offlineRequest.filterNotNull() {

    constructor(repository: DualSourceViewModel) : this(repository, MutableStateFlow(null))

    private val sources = MultiSourceConnectionRepository()
    private var active = false
    private val current: ConnectionDataSource get() = if (active) repository.offlineSource else repository.onlineSource

    init {
        repository.dataSource = this
    }

    fun isActive(): Boolean = active

    fun setActive(active: Boolean) {
        this.active = active
        if (!active) offlineRequest.value = null
    }

    /** True while the offline timetable's result is that of [request]. */
    fun isCurrent(request: Request?): Boolean = active && offlineRequest.value?.equalsWithFlags(128, request) == true

    override suspend fun search(request: ConnectionRequest): Result<ConnectionHolder> {
        val result = sources.getSortedResult(request, listOf(repository.onlineSource, repository.offlineSource))
        setActive(sources.answeredBy === repository.offlineSource)
        if (active) offlineRequest.value = request
        return result
    }

    override suspend fun searchLater(searchResultSet: ConnectionHolder) = current.searchLater(searchResultSet)

    override suspend fun searchEarlier(searchResultSet: ConnectionHolder) = current.searchEarlier(searchResultSet)

    override suspend fun refreshConnection(connection: Connection, preferredDeparture: TalnolorDateTime?, options: ReconstructionOptions?) =
        current.refreshConnection(connection, preferredDeparture, options)

    override suspend fun searchPartially(request: ConnectionRequest?, connection: Connection, minutesOffset: Int, minutesTimeRange: Int, inSequence: Boolean) =
        current.searchPartially(request, connection, minutesOffset, minutesTimeRange, inSequence)

    override fun getStatus(): RequestError = current.getStatus()

    override fun setCacheMode(mode: DataSource.LoadMode, filename: String) = current.setCacheMode(mode, filename)
}
