package talnolor

import de.talnolor.data.Location
import de.talnolor.data.ProductFilter
import de.talnolor.utils.ByteArrayTools

/**
 * A station board request: departures (or arrivals) at the start location, optionally only those
 * towards the target location. With journey and reference stop set, the board lists the
 * connections from that journey at that stop.
 */
open class DepartureRequest : Request {

    // Direction: only departures towards this location
    var targetLocation: Location? = null

    constructor() : super()

    constructor(station: Location?, date: TalnolorDateTime?, departure: Boolean) : super(station, date, departure)

    constructor(map: MutableMap<String, String>) : super() {
        readParams(map)
    }

    @JvmOverloads
    constructor(other: DepartureRequest, flags: Int = 0) : this(ByteArrayTools.stringToMap(other.serialize2(flags) ?: "").toMutableMap())

    override fun getProductFilter(): ProductFilter = ProductFilter(emptyList())

    override fun getLocations(flags: Int): LinkedHashMap<String, Location> {
        val map = super.getLocations(flags)
        // Flag 0x400 leaves out the direction
        if (flags and 0x400 == 0) targetLocation?.let { map["targetLocation"] = it }
        return map
    }

    override fun readLocations(map: MutableMap<String, Location?>) {
        super.readLocations(map)
        if (map.containsKey("targetLocation")) targetLocation = map["targetLocation"]
    }

    override fun serialize2(flags: Int): String? = super.serialize2(flags) + "type=1\n"

    override fun readParams(map: MutableMap<String, String>) {
        super.readParams(map)
        map["targetLocation"]?.let { targetLocation = Location.deserialize(it) }
    }
}
