package talnolor

import de.talnolor.app.MainConfig
import de.talnolor.data.Location
import de.talnolor.data.ProductFilter
import de.talnolor.data.request.options.model.EnumerableRequestOption
import de.talnolor.data.request.options.model.IntRequestOption
import de.talnolor.data.request.options.model.RequestOptionMap
import de.talnolor.utils.ByteArrayTools

/**
 * A connection search: from the start location to the target, optionally via and avoiding other
 * locations. Stored as text like every request (serialize2 / the map constructor); the flags
 * beyond those of Request leave out what only one search needs: 0x8 the reconstruction data,
 * 0x40 the search-on-trip location and request context, 0x400 the target, 0x800 the repository
 * key, 0x1000 the push abo data.
 */
open class ConnectionRequest : Request {

    var targetLocation: Location? = null

    // What came with the start beyond its location, and its options; a new start drops both
    var startLocationInfo: String? = null
    var startLocationOptions: String? = null

    // One slot per via the app allows; empty slots are null
    var viaLocations: Array<Location?> = arrayOfNulls(MainConfig.instance.getMaxViaCount())

    val vias: Array<Location?> get() = viaLocations

    var viaLocationTypes: IntArray = IntArray(viaLocations.size)

    // Minutes to stay at each via; 0 passes through
    var viaDurations: IntArray = IntArray(viaLocations.size)

    var antiVias: Array<Location?> = arrayOfNulls(MainConfig.instance.getMaxAntiVias())

    var lineFilter: String? = null

    var lineFilterInclusive: Boolean = true

    // Which repository the search belongs to
    var key: String? = null

    var isNow: Boolean = false

    // Ids the server gave the ends of a reconstructed trip
    var originId: String? = null
    var destinationId: String? = null
    var tripId: String? = null
    var reconstructionKey: String? = null

    var sotLocation: Location? = null

    // Limits the search to a part of a trip; null searches whole connections
    var sectionFilter: String? = null

    // Context of an earlier/later search; null for a fresh search
    var requestContext: String? = null

    // What a search started from elsewhere (a link, a push message) carries; null for the planner's own
    var extraContext: String? = null

    // 0 for a search the user asked for; such searches go to the history
    var requestType: Int = 0

    var variant: String? = null

    var isPushAbo: Boolean = false

    // How many connections a search asks for (the widgets); 0 leaves the server's default
    var maxCount: Int = 0

    // Length of a push interval in minutes
    var duration: Int = 0

    // The journey filters of an interval abo, as the server keeps them
    var messages: List<AboMessage> = emptyList()

    constructor() : super()

    constructor(start: Location?, target: Location?, date: TalnolorDateTime?) : super(start, date, true) {
        targetLocation = target
    }

    constructor(start: Location?, target: Location?, vias: Array<Location?>, date: TalnolorDateTime?) : this(start, target, date) {
        vias.copyInto(viaLocations, endIndex = minOf(vias.size, viaLocations.size))
    }

    constructor(map: MutableMap<String, String>) : super() {
        readParams(map)
    }

    // A copy through the stored text form; flags leave parts out as in serialize2
    @JvmOverloads
    constructor(other: ConnectionRequest, flags: Int = 0) : this(ByteArrayTools.stringToMap(other.serialize2(flags) ?: "").toMutableMap())

    override fun getProductFilter(): ProductFilter = ProductFilter(emptyList())

    override fun getOptionMap(): RequestOptionMap = OPTIONS

    // Valid for a search once both ends are known
    fun isValid(): Boolean = startLocation != null && targetLocation != null

    // Moves the vias to the front, so the filled slots come first
    fun normalizeViaLocations() {
        val filled = viaLocations.indices.filter { viaLocations[it] != null }
        val locations = filled.map { viaLocations[it] }
        val types = filled.map { viaLocationTypes[it] }
        val durations = filled.map { viaDurations[it] }
        viaLocations.fill(null)
        viaLocationTypes.fill(0)
        viaDurations.fill(0)
        locations.forEachIndexed { i, l -> viaLocations[i] = l }
        types.forEachIndexed { i, t -> viaLocationTypes[i] = t }
        durations.forEachIndexed { i, d -> viaDurations[i] = d }
    }

    fun clearVias() {
        viaLocations.fill(null)
        viaLocationTypes.fill(0)
        viaDurations.fill(0)
    }

    // Back to a fresh search between the same locations
    fun reset() {
        options.clear()
        clearVias()
        antiVias.fill(null)
        lineFilter = null
        lineFilterInclusive = true
        journey = null
        referenceStop = null
        sotLocation = null
        requestContext = null
        setDate(null)
    }

    override fun getLocations(flags: Int): LinkedHashMap<String, Location> {
        val map = super.getLocations(flags)
        if (flags and 0x400 == 0) targetLocation?.let { map["targetLocation"] = it }
        viaLocations.forEachIndexed { i, l -> if (l != null) map["viaLocation$i"] = l }
        antiVias.forEachIndexed { i, l -> if (l != null) map["antiViaLocation$i"] = l }
        if (flags and 0x40 == 0) sotLocation?.let { map["sotLocation"] = it }
        return map
    }

    override fun readLocations(map: MutableMap<String, Location?>) {
        super.readLocations(map)
        if (map.containsKey("targetLocation")) targetLocation = map["targetLocation"]
        for (i in viaLocations.indices) if (map.containsKey("viaLocation$i")) viaLocations[i] = map["viaLocation$i"]
        for (i in antiVias.indices) if (map.containsKey("antiViaLocation$i")) antiVias[i] = map["antiViaLocation$i"]
        if (map.containsKey("sotLocation")) sotLocation = map["sotLocation"]
    }

    override fun serialize2(flags: Int): String? {
        val sb = StringBuilder(super.serialize2(flags) ?: "")
        appendInt(sb, "type", 0)
        if (flags and 0x200 == 0) {
            viaLocationTypes.forEachIndexed { i, t -> if (viaLocations[i] != null) appendInt(sb, "viaLocationType$i", t) }
            viaDurations.forEachIndexed { i, d -> if (viaLocations[i] != null && d > 0) appendInt(sb, "viaDuration$i", d) }
            appendString(sb, "lineFilter", lineFilter)
            if (lineFilter != null) appendInt(sb, "lineFilterInclusive", if (lineFilterInclusive) 1 else 0)
            if (flags and 0x8 == 0) {
                appendString(sb, "originId", originId)
                appendString(sb, "destinationId", destinationId)
                appendString(sb, "tripId", tripId)
                appendString(sb, "reconstructionKey", reconstructionKey)
            }
            if (flags and 0x40 == 0) appendString(sb, "requestContext", requestContext)
            if (flags and 0x800 == 0) appendString(sb, "key", key)
            if (flags and 0x1000 == 0) {
                if (isPushAbo) appendInt(sb, "pushAbo", 1)
                if (duration != 0) appendInt(sb, "duration", duration)
                appendString(sb, "variant", variant)
            }
            if (isNow) appendInt(sb, "now", 1)
        }
        return sb.toString()
    }

    override fun readParams(map: MutableMap<String, String>) {
        super.readParams(map)
        map["targetLocation"]?.let { targetLocation = Location.deserialize(it) }
        for (i in viaLocations.indices) {
            map["viaLocation$i"]?.let { viaLocations[i] = Location.deserialize(it) }
            map["viaLocationType$i"]?.let { viaLocationTypes[i] = it.toInt() }
            map["viaDuration$i"]?.let { viaDurations[i] = it.toInt() }
        }
        for (i in antiVias.indices) map["antiViaLocation$i"]?.let { antiVias[i] = Location.deserialize(it) }
        map["sotLocation"]?.let { sotLocation = Location.deserialize(it) }
        lineFilter = map["lineFilter"]
        lineFilterInclusive = map["lineFilterInclusive"] != "0"
        originId = map["originId"]
        destinationId = map["destinationId"]
        tripId = map["tripId"]
        reconstructionKey = map["reconstructionKey"]
        requestContext = map["requestContext"]
        key = map["key"]
        isPushAbo = map["pushAbo"] == "1"
        duration = map["duration"]?.toInt() ?: 0
        variant = map["variant"]
        isNow = map["now"] == "1"
    }

    companion object {
        /**
         * The options of a trip search: the most changes (1000 for any number), the minutes that a
         * change takes at least (-1 as the timetable plans it) and the minutes added to each change.
         */
        private val OPTIONS = RequestOptionMap()
            .add(EnumerableRequestOption("maxChg", listOf(1000, 0, 1, 2)))
            .add(EnumerableRequestOption("minChgTime", listOf(-1, 5, 10, 20)))
            .add(IntRequestOption("extChgTime", 0, 30, 5))

        /** A request for the connection that a reconstruction key names, found again as it is now. */
        @JvmStatic
        fun fromReconstructionKey(key: String?): ConnectionRequest = ConnectionRequest().apply { reconstructionKey = key }
    }
}
