package talnolor

import de.talnolor.data.Connection
import de.talnolor.data.Message2
import de.talnolor.data.SotState
import de.talnolor.data.TalnolorDataTypes
import io.ktor.http.cio.ConnectionOptions

/**
 * The connections of a search in their shown order, with the search's own messages. Later pages
 * exist while [isCompleteFlag] is set, earlier ones while [isPartialFlag] is set.
 */
abstract class ConnectionResultBase(
    @JvmField val requestParams: ConnectionRequest,
    connections: List<Connection>,
    messages: List<Message2>,
    var isPartialFlag: Boolean,
    var isCompleteFlag: Boolean,
    var dateTime: TalnolorDateTime,
    val cancelled: Boolean,
    val options: ConnectionOptions?,
    var type: TalnolorDataTypes.ConnectionSortType,
) : ConnectionHolder {
    @JvmField val connections: MutableList<Connection> = ArrayList(connections)
    @JvmField val messages: MutableList<Message2> = ArrayList(messages)

    /** Set when the search was one on the trip. */
    var sotInfo: SotState? = null

    override fun getRequestParams(): ConnectionRequest = requestParams

    override fun requestTimestamp(): TalnolorDateTime = dateTime

    override val connectionCount: Int get() = connections.size

    override fun getConnection(index: Int): Connection = connections[index]

    override fun canLoadMore(): Boolean = isCompleteFlag

    override fun canLoadEarlier(): Boolean = isPartialFlag

    /** Orders the connections for [sortType]; by time means by departure, then arrival. */
    fun applySortType(sortType: TalnolorDataTypes.ConnectionSortType) {
        type = sortType
        connections.sortWith(compareBy<Connection>(
            { it.departureDate.daysSinceEpochBase },
            { it.sections.firstOrNull()?.departure?.departureTime },
            { it.sections.lastOrNull()?.arrival?.arrivalTime },
        ))
    }
}

/** A search result whose connections also come in the server's groups (e.g. by means of transport). */
interface GroupedConnectionResult {
    fun getConnections(): List<Section>

    fun getGroupLookup(): GroupLookup
}

/** The connections and messages of one group of a [GroupedConnectionResult]. */
interface GroupLookup {
    fun sortTypeFor(groupId: String): TalnolorDataTypes.ConnectionSortType?

    fun connectionsFor(groupId: String, type: TalnolorDataTypes.ConnectionSortType): List<ConnectionWithTime>

    fun messageListFor(groupId: String): Section
}

/** The parts of the HCI results that carry connections, read alike (SearchResultAdapter). */
interface ResultWrapper {
    fun locationRef(): LocationRef?

    /** The context for the later connections of the search. */
    fun sessionId(): String?

    /** The context for the earlier connections of the search. */
    fun requestId(): String?

    fun rawConnections(): List<talnolor.Connection>

    fun resultId(): String?

    fun context(): String?

    fun common(): CommonData?

    fun messages(): List<Message3>?

    fun globalMessages(): List<Message3>?

    fun groupResult(): ConnectionGroupResult?
}

/**
 * What SearchResultAdapter reads of a result that carries connections. The list's header loads the
 * earlier connections ([headerText] is their context), its footer the later ones ([footerText]); a
 * result without a part leaves it null.
 */
interface SearchResultData {
    val messages: List<Message3>? get() = null
    val destination: LocationRef? get() = null
    val headerText: String? get() = null
    val footerText: String? get() = null
    val notice: ConnectionGroupResult? get() = null
    val searchText: String? get() = null
    val commonData: CommonData
    val subtitle: String? get() = null
    val extraMessages: List<Message3>? get() = null
    val connections: List<talnolor.Connection>
}

/** The groups that the server sorted the connections of a search into. */
class ConnectionGroupResult(val groups: List<ConnectionGroup>)

/** A group: its own order of the connections ([sortings], by index into the result's list) and messages. */
class ConnectionGroup(
    val id: String,
    val sortMode: String? = null,
    val subGroups: List<ConnectionGroup> = emptyList(),
    val sortings: List<Sorting> = emptyList(),
    val messages: List<Message3> = emptyList(),
) {
    class Sorting(val mode: String?, val entries: List<Entry>)

    /** The connections at [connectionIndices] get the time [value] in this sorting. */
    class Entry(val connectionIndices: List<Int>, val value: Long)
}
