package talnolor

import de.talnolor.utils.HciInterfaceAuthentication
import de.talnolor.utils.HciInterfaceClient
import de.talnolor.utils.HciInterfaceConfiguration
import de.talnolor.data.Connection
import de.talnolor.data.SotState
import de.talnolor.data.TalnolorDataTypes
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Locale

/** Builds the trip search requests of a connection search; its companion reads their results. */
class TripRequestFactory(
    version: String,
    language: String,
    client: HciInterfaceClient,
    authentication: HciInterfaceAuthentication,
    extension: String?,
    private val features: Set<String>,
) : HciBaseClient(version, language, authentication, HciInterfaceConfiguration(extension), client) {

    /**
     * The trip search of [request]: from its start to its target, departing (or arriving) at its
     * date; with [scrollContext] the server's context for the later or earlier connections of a
     * search instead.
     */
    fun createTripSearchRequest(request: ConnectionRequest, scrollContext: String?): HciRequest {
        // A search without a date is one for now.
        val date = request.getDate() ?: TalnolorDateTime()
        val search = TripSearchRequest(
            arrLocL = listOfNotNull(request.targetLocation.toRequestLocation()),
            depLocL = listOfNotNull(request.startLocation.toRequestLocation()),
        ).apply {
            outDate = date.formatPattern("yyyyMMdd", Locale.ROOT)
            outTime = date.formatPattern("HHmmss", Locale.ROOT)
            outFrwd = request.getDepart()
            ctxScr = scrollContext
            if (request.maxCount > 0) numF = request.maxCount
            // The request's options: its products, changes, change times and vias with their stays.
            request.getProductSetAsString()?.takeIf { it.isNotEmpty() }?.let { jnyFltrL = listOf(JourneyFilter(JourneyFilterType.PROD, JourneyFilterMode.BIT, it)) }
            maxChg = request.getOption<Int>("maxChg", true) ?: maxChg
            minChgTime = request.getOption<Int>("minChgTime", true) ?: minChgTime
            extChgTime = request.getOption<Int>("extChgTime", true) ?: extChgTime
            viaLocL = request.viaLocations.indices.mapNotNull { i -> request.viaLocations[i].toRequestLocation()?.let { ViaLocation(it, request.viaDurations[i]) } }
            getPasslist = "getPasslist" in features
            getPolyline = "getPolyline" in features
            getTariff = "getTariff" in features
        }
        // A request's variant (the taxi booking's) is searched under its own interface extension.
        return createRequest(search, GeoRequestType.TRIP_SEARCH).apply { request.variant?.let { ext = HciExtension(it) } }
    }

    /**
     * The search on the trip of [request]'s reconstruction key: the connections on from where the
     * traveller of that connection is now.
     */
    fun createSearchOnTripRequest(request: ConnectionRequest): HciRequest {
        val date = TalnolorDateTime()
        val search = SearchOnTripRequest(requireNotNull(request.reconstructionKey)).apply {
            reqMode = SearchOnTripMode.RC
            outDate = date.formatPattern("yyyyMMdd", Locale.ROOT)
            outTime = date.formatPattern("HHmmss", Locale.ROOT)
        }
        return createRequest(search, GeoRequestType.SEARCH_ON_TRIP)
    }

    /**
     * A search for the part of [connection] from its departure to its arrival again, from
     * [minutesOffset] minutes after its departure and within [minutesTimeRange] minutes; in
     * sequence forward from that time, else backward to it. Null when the connection has no
     * sections to take the ends from.
     */
    @Suppress("UNUSED_PARAMETER")
    fun createPartialRequest(request: ConnectionRequest, connection: Connection, minutesOffset: Int, inSequence: Boolean, minutesTimeRange: Int): HciRequest? {
        if (connection.sections.isEmpty()) return null
        val date = TalnolorDateTime(connection.departureDate.daysSinceEpochBase, connection.origin.departureTime).apply { addMinutes(minutesOffset) }
        val search = TripSearchRequest(
            arrLocL = listOfNotNull(connection.arrivalLocation.toRequestLocation()),
            depLocL = listOfNotNull(connection.departureLocation.toRequestLocation()),
        ).apply {
            outDate = date.formatPattern("yyyyMMdd", Locale.ROOT)
            outTime = date.formatPattern("HHmmss", Locale.ROOT)
            outFrwd = inSequence
            outPeriod = minutesTimeRange
            getPasslist = "getPasslist" in features
            getPolyline = "getPolyline" in features
            getTariff = "getTariff" in features
        }
        return createRequest(search, GeoRequestType.TRIP_SEARCH)
    }

companion object : DataListener {
    override fun isReady(): Boolean = true
    override fun onFinished(success: Boolean) {}
    @JvmStatic
    fun createRequest(requestParams: ConnectionRequest, result: HciResult): ConnectionResultSet {
        // Starts with empty lists and a zero time, which applyResult then fills from the HCI
        // result.
        return ConnectionResultSet(requestParams, emptyList(), emptyList(), false, false, TalnolorDateTime(0), null, TalnolorDataTypes.ConnectionSortType.TIME_AUTO).apply {
            applyResult(result, true, true)
            // Only the first service result is checked; sotInfo stays null unless it is a trip
            // search.
            val tripSearch = result.serviceResults.firstOrNull()?.result as? TripSearchResult
            sotInfo = tripSearch?.let { createSotInfo(it.common, it.sotData) }
        }
    }

    /** The search on the trip that a trip search answered, or null for a search from a stop. */
    @JvmStatic
    fun createSotInfo(common: CommonData?, sotData: SotContext?): SotState? {
        val mode = sotData?.mode ?: return null
        return SotState(mode, sotData.trainName, HciUtils.getOrNull(common?.locations, sotData.locationIndex)?.name)
    }

    @JvmStatic
    fun copyFrom(chunk: BufferChunk, source: ByteBuffer) {
        val sourceRemaining = source.remaining()

        val buffer = chunk.buffer
        val bufferPosition = chunk.position
        val freeSpace = chunk.limit - bufferPosition

        // Fails before any byte is copied, so neither the chunk nor the source changes on
        // overflow.
        if (freeSpace < sourceRemaining) {
            throw InsufficientBufferException("buffer content", sourceRemaining, freeSpace)
        }

        // A writable array-backed source is copied straight from its backing array, and its
        // position must then be advanced by hand.
        if (source.hasArray() && !source.isReadOnly) {
            val sourceArray = source.array()
            val sourceOffset = source.arrayOffset() + source.position()
            val sourceSize = source.remaining()

            // Wraps only the remaining bytes, so offset 0 of the slice is the source's current
            // position.
            val sourceWrap = ByteBuffer.wrap(sourceArray, sourceOffset, sourceSize).slice().order(ByteOrder.BIG_ENDIAN)

            BufferCopy.copyTo(sourceWrap, buffer, 0, sourceSize, bufferPosition)

            source.position(source.limit())
        } else {
            val size = source.remaining()

            // A duplicate limited to the free region lets the put write at the chunk position
            // without moving the chunk buffer's own position or limit.
            val duplicate = buffer.duplicate().apply {
                position(bufferPosition)
                limit(bufferPosition + size)
            }

            val slice = duplicate.slice()
            slice.put(source)
        }

        // Commits the byte count measured before copying, since the copy drains the source.
        chunk.commitWritten(sourceRemaining)
    }
}
}
