/*
 * Collects connections from one or more search results, indexed by id, together with per-group
 * sort times, sort types and messages. applyResult merges new results into these maps and then
 * rebuilds the connection list and re-sorts it. updateConnection and withSortType leave this
 * instance as it is and return a changed copy made by the copy constructor. The GroupLookup reads
 * the shared maps at call time, so it sees every later merge.
 */
package talnolor

import de.talnolor.data.Connection
import io.ktor.http.cio.ConnectionOptions
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.data.Message2

import java.util.ArrayList
import java.util.EnumMap
import java.util.HashMap

class ConnectionResultSet : ConnectionResultBase, GroupedConnectionResult {

    /**
     * Reads groupSortTypes, groupSortTimes and connectionsById on each call instead of keeping its
     * own copies.
     */
    private val groupLookup: GroupLookup = object : GroupLookup {
        override fun sortTypeFor(groupId: String): TalnolorDataTypes.ConnectionSortType? {
            return groupSortTypes[groupId]
        }

        override fun connectionsFor(groupId: String, type: TalnolorDataTypes.ConnectionSortType): List<ConnectionWithTime> {
            // An unknown group or sort type gives an empty list, not null.
            val map = groupSortTimes[groupId] ?: return emptyList()
            val times = map[type] ?: return emptyList()
            val list = ArrayList<ConnectionWithTime>()
            for (entry in times.entries) {
                val connection = connectionsById[entry.key]
                var item : ConnectionWithTime? = null
                if (connection != null) {
                    // The list follows the iteration order of the times map and skips ids that are
                    // not in connectionsById. For example, times {"A"→120, "MASTERCON-0"→300} with
                    // both ids known gives A at 120 and MASTERCON-0 at 0.
                    val time = if (connection.id == "MASTERCON-0") 0L else entry.value
                    item = ConnectionWithTime(connection, time)
                }
                if (item != null) {
                    list.add(item)
                }
            }
            return list
        }

        override fun messageListFor(groupId: String): Section {
            return GroupMessageList(this@ConnectionResultSet, groupId)
        }

    }
    /**
     * Id to connection; applyResult rebuilds the connections list from these values.
     */
    val connectionsById = HashMap<String?, Connection>()
    /**
     * Group id → sort type → connection id → time value.
     */
    val groupSortTimes = HashMap<String, Map<TalnolorDataTypes.ConnectionSortType, Map<String, Long>>>()
    val groupMessages = HashMap<String, MutableList<Message2>>()
    val groupSortTypes = HashMap<String, TalnolorDataTypes.ConnectionSortType>()
    var sessionId: String? = null
    var requestId: String? = null

    constructor(requestRef: ConnectionRequest, connections: List<Connection>, messages: List<Message2>, isPartial: Boolean, isComplete: Boolean, dateTime: TalnolorDateTime, options: ConnectionOptions?, type: TalnolorDataTypes.ConnectionSortType) : super(requestRef, connections, messages, isPartial, isComplete, dateTime, false, options,type)

    /**
     * The per-type time maps are copied one level deep so the copy can change them on its own.
     * Message lists and Connection objects are shared with the source.
     */
    constructor(source: ConnectionResultSet) : this(source.requestParams, source.connections, source.messages, source.isPartialFlag, source.isCompleteFlag, source.dateTime, source.options, source.type) {
        sessionId = source.sessionId
        requestId = source.requestId
        connectionsById.putAll(source.connectionsById)
        for ((key, value) in source.groupSortTimes) {
            val map = HashMap<TalnolorDataTypes.ConnectionSortType, Map<String, Long>>()
            for ((sortType, times) in value) {
                val timesCopy = HashMap<String, Long>()
                timesCopy.putAll(times)
                map[sortType] = timesCopy
            }
            groupSortTimes[key] = map
        }
        groupMessages.putAll(source.groupMessages)
        groupSortTypes.putAll(source.groupSortTypes)

    }

    override fun getConnections(): List<Section> {
        return connections
    }

    /**
     * Returns null when the id is unknown and this when the same instance is passed. Otherwise it
     * returns a copy with the connection replaced.
     */
    override fun updateConnection(newConnection: Connection): ConnectionHolder? {
        val existing = connectionsById[newConnection.id] ?: return null

        if (existing === newConnection) {
            return this
        }

        // a master connection is not replaced by a non-master one
        if (existing.id == "MASTERCON-0" && newConnection.id != "MASTERCON-0") {
            return null
        }

        val copy = ConnectionResultSet(this)
        copy.connectionsById[newConnection.id] = newConnection
        // The list position is found with equals. If the old connection is not in the list, only
        // the map changes.
        val index = copy.connections.indexOf(existing)
        if (index >= 0) {
            copy.connections[index] = newConnection
        }
        return copy
    }

    override fun getGroupLookup(): GroupLookup {
        return groupLookup
    }

    /**
     * Returns this for the current type and a re-sorted copy for any other type.
     */
    override fun withSortType(sortType: TalnolorDataTypes.ConnectionSortType): ConnectionHolder {
        if (sortType == type) {
            return this
        }
        val copy = ConnectionResultSet(this)
        copy.applySortType(sortType)
        return copy
    }

    /**
     * Each service result whose type has no adapter is skipped. When the flags are false, the
     * earlier session and request ids are kept.
     */
    fun applyResult(result: HciResult, updateSessionId: Boolean, updateRequestId: Boolean) {
        for (serviceResult in result.serviceResults) {
            val res = serviceResult.result ?: continue
            val wrapper: ResultWrapper? = when (res) {
                is TripSearchResult -> SearchResultAdapter(res)
                is ReconstructionResult -> SearchResultAdapter(res)
                is SearchOnTripResult -> SearchResultAdapter(res)
                else -> null
            }
            if (wrapper == null) continue
            val locationRef = wrapper.locationRef()
            if (locationRef != null) {
                val date = HciUtils.parseDate(locationRef.date)
                dateTime = date.withHhmm(HciUtils.parseTime(locationRef.time))
            }
            if (updateSessionId) {
                sessionId = wrapper.sessionId()
            }
            if (updateRequestId) {
                requestId = wrapper.requestId()
            }
            // Connections are built in raw order because the group sortings below refer to them by
            // their index in this list.
            val newConnections = ArrayList<Connection>()
            for (index in wrapper.rawConnections().indices) {
                // If common() is null while raw connections exist, this throws.
                newConnections.add(ConnectionBuilder.createConnection(wrapper.resultId(), wrapper.context(), wrapper.rawConnections()[index], wrapper.common()!!, wrapper.messages(), false))
            }
            for (connection in newConnections) {
                val existing = connectionsById[connection.id]
                // a master connection is not replaced by a non-master one
                if (existing != null && existing.id == "MASTERCON-0" && connection.id != "MASTERCON-0") {
                    continue
                }
                connectionsById[connection.id] = connection
            }
            val groupResult = wrapper.groupResult()
            val groups = groupResult?.groups
            // Only one level of sub-groups is collected, and they are merged with the top-level
            // groups.
            val allGroups = groups?.let { src ->
                val subGroups = ArrayList<ConnectionGroup>()
                for (group in src) {
                    subGroups.addAll(group.subGroups)
                }
                CollectionUtils.concat(subGroups, src)
            }

            if (allGroups != null) {
                for (group in allGroups) {
                    groupSortTypes[group.id] = HciUtils.toSortType(group.sortMode)
                    val groupId = group.id
                    var sortTimes = groupSortTimes[groupId]
                    if (sortTimes == null) {
                        sortTimes = EnumMap(TalnolorDataTypes.ConnectionSortType::class.java)
                        groupSortTimes[groupId] = sortTimes
                    }
                    // Both EnumMap and the HashMaps from the copy constructor are mutable, so this
                    // cast holds for every map stored here.
                    val sortTimesMap = sortTimes as MutableMap<TalnolorDataTypes.ConnectionSortType, MutableMap<String, Long>>
                    for (sorting in group.sortings) {
                        val type = HciUtils.toSortType(sorting.mode)
                        var times = sortTimesMap[type]
                        if (times == null) {
                            times = HashMap()
                            sortTimesMap[type] = times
                        }
                        for (entry in sorting.entries) {
                            for (number in entry.connectionIndices) {
                                // Indices out of range are skipped. With two new connections and
                                // indices [0, 2] for value 900, only connection 0 gets 900.
                                val connection = HciUtils.getOrNull(newConnections, number.toInt()) as Connection? ?: continue
                                times[connection.id ?: continue] = entry.value
                            }
                        }
                    }
                    // Messages from the group and its direct sub-groups go onto the group's list,
                    // which grows across calls.
                    val messageSources = CollectionUtils.concat(ArrayList<Message3>().apply { group.subGroups.forEach { addAll(it.messages) } }, group.messages)
                    var messageList = groupMessages[groupId]
                    if (messageList == null) {
                        messageList = ArrayList()
                        groupMessages[groupId] = messageList
                    }
                    HciUtils.addMessages(messageList, messageSources, wrapper.common(), true, null)
                }
            }

            // The list order comes from HashMap values until applySortType reorders it.
            connections.clear()
            connections.addAll(connectionsById.values)
            applySortType(TalnolorDataTypes.ConnectionSortType.TIME_AUTO)
            HciUtils.addMessages(messages, wrapper.messages(), wrapper.common(), true, null)
            HciUtils.addMessages(messages, wrapper.globalMessages(), wrapper.common(), true, null)
        }
        // Set once after all service results, from whichever ids were last stored.
        isCompleteFlag = sessionId != null
        this.isPartialFlag = requestId != null
    }
}
