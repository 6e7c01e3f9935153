package talnolor

import de.talnolor.data.Location
import de.talnolor.data.ProductFilter

/**
 * A search for journeys (trains) by name or number, optionally through the start location; the
 * date and the time can each follow the current time instead of the stored date.
 */
open class JourneySearchRequest : Request {

    // The train name or number as typed
    var input: String? = null

    var targetLocation: Location? = null

    var useDateNow: Boolean = false

    var useTimeNow: Boolean = false

    // UIC country codes the result is limited to
    var countryFilter: String? = null

    constructor() : super()

    constructor(map: MutableMap<String, String>) : super() {
        readParams(map)
    }

    override fun getProductFilter(): ProductFilter = ProductFilter(emptyList())

    override fun getLocations(flags: Int): LinkedHashMap<String, Location> {
        val map = super.getLocations(flags)
        if (flags and 0x400 == 0) targetLocation?.let { map["targetLocation"] = it }
        return map
    }

    override fun readLocations(map: MutableMap<String, Location?>) {
        super.readLocations(map)
        if (map.containsKey("targetLocation")) targetLocation = map["targetLocation"]
    }

    override fun serialize2(flags: Int): String? {
        val sb = StringBuilder(super.serialize2(flags) ?: "")
        appendInt(sb, "type", 2)
        if (flags and 0x200 == 0) {
            appendString(sb, "input", input)
            appendInt(sb, "useDateNow", if (useDateNow) 1 else 0)
            appendInt(sb, "useTimeNow", if (useTimeNow) 1 else 0)
            appendString(sb, "countryFilter", countryFilter)
        }
        return sb.toString()
    }

    override fun readParams(map: MutableMap<String, String>) {
        super.readParams(map)
        map["targetLocation"]?.let { targetLocation = Location.deserialize(it) }
        input = map["input"]
        useDateNow = map["useDateNow"] == "1"
        useTimeNow = map["useTimeNow"] == "1"
        countryFilter = map["countryFilter"]
    }
}
