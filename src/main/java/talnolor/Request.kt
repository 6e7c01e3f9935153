/*
 * Holds the state of a trip query: start location, date, depart flag, an optional journey with its
 * reference stop, a product set, and typed option values checked against the RequestOptionMap that
 * subclasses supply. serialize2 turns this state into versioned key=value lines, and its flag bits
 * drop parts of the output. equals and hashCode compare that text at flags 0, so two requests are
 * equal exactly when they serialize alike. readParams parses the same format back. deserializeAs
 * picks the concrete class from the map and calls its Map constructor by reflection.
 */
package talnolor

import de.talnolor.app.MainConfig
import android.util.Log
import de.talnolor.data.Journey
import de.talnolor.data.Location
import de.talnolor.data.ProductFilter
import de.talnolor.data.RealtimeInfo
import de.talnolor.data.request.options.model.RequestOption
import de.talnolor.data.request.options.model.RequestOptionMap
import de.talnolor.utils.ByteArrayTools
import de.talnolor.utils.TalnolorProductsUtils
import java.util.TreeMap

abstract  class Request(startLocation: Location?, date: TalnolorDateTime?, private var depart: Boolean) : PlannedDateHolder, MapSerializable{

    var startLocation: Location?

    var journey: Journey? = null

    var referenceStop: RealtimeInfo? = null

    private var productSetString: String = ""

    private var date: TalnolorDateTime? = null

    constructor() : this(null, null, true)

    /**
     * Initializers and init blocks run in source order, so the null initializer of date has
     * already run here. With no date given, a new TalnolorDateTime is set only when
     * REQUEST_NOW_SETS_NOW_MODE is false; under the default of true the date stays null.
     */
    init {
        this.startLocation = startLocation
        if (date != null) {
            this.date = TalnolorDateTime(date!!)
        } else if (!MainConfig.instance.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true)) {
            this.date = TalnolorDateTime()
        }
    }

    /**
     * Stores only values that differ from their option's default, because setOption removes a key
     * when the value equals the default.
     */
    val options = TreeMap<String, Any>()

    /** Mode 2 keeps [cacheKeys] once they are set (see CacheKeyUtils.fillCacheKeys). */
    @JvmField
    var cacheKeyMode = 0

    /** The hashes of the request's legs, in leg order. */
    @JvmField
    var cacheKeys: List<Any?>? = null

    companion object {

        @JvmStatic
        fun appendInt(sb: StringBuilder, k: String, value: Int) {
            appendString(sb, k, value.toString())
        }

        @JvmStatic
        fun appendString(sb: StringBuilder, k: String, value: String?) {
            // A null value writes nothing; otherwise one "k=value" line is written.
            if (value != null)
                sb.append(k, "=", value, "\n")
        }

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <T : Request> deserializeAs(type: Class<T>, params: String?): T? {
            if (params == null) return null
            val map = ByteArrayTools.stringToMap(params)
            // Type codes 0, 1 and 2 select a known subclass. Any other code, or a missing one,
            // falls back to the class name stored under requestParamClass, and an unknown name
            // leaves c null.
            var t = map["type"]
            var c: Class<out Request>? = null
            if (t != null && Integer.parseInt(t) == 0) c =
                ConnectionRequest::class.java
            else if (t != null && Integer.parseInt(t) == 1) c =
                DepartureRequest::class.java
            else if (t != null && Integer.parseInt(t) == 2) c =
                JourneySearchRequest::class.java
            else {
                t = map["requestParamClass"]
                if (t != null) try {
                    c = Class.forName(t) as? Class<out Request>
                } catch (e: ClassNotFoundException) {
                }
            }
            // Returns null unless the resolved class is the requested type or a subtype of it.
            // Constructor lookup or call failures are logged and also give null.
            if (c == null || !type.isAssignableFrom(c)) return null
            try {
                val con = c.getConstructor(MutableMap::class.java)
                return con.newInstance(map) as T
            } catch (e: Exception) {
                Log.e("RequestParams", "Cannot deserialize request params", e)
            }
            return null
        }

        @JvmStatic
        fun deserialize(params: String?): Request? {
            return deserializeAs(Request::class.java, params)
        }

        @JvmStatic
        fun getVersion(map: Map<String, String>): Int {
            // A missing version counts as 0, so readParams applies every legacy conversion to such
            // maps.
            return if (map["version"] != null) Integer.parseInt(map["version"]!!) else 0
        }
    }
    open fun getOptionMap(): RequestOptionMap{
        return RequestOptionMap()
    }

    fun getProductSetAsString(): String? {
        // An explicitly set product string wins. Otherwise the string is derived from the selected
        // product bits.
        return if (productSetString.isNotEmpty()) productSetString
        else TalnolorProductsUtils.getProductSetAsString(getProductMask())
    }

    fun setProductSetString(d: String?) {
        // Null or empty input is ignored, so this setter cannot clear an explicit string back to
        // derived mode.
        if (d.isNullOrEmpty()) return
        productSetString = d
    }

    fun getProductMask(): Int {
        // ORs the bits of the selected filter options. For example, selected options with bits 1
        // and 4 give 5, and no selection gives 0.
        var ref = 0
        for (p in getProductFilter().options)
            ref = ref or if (p.selected) p.getProductBits() else 0
        return ref
    }

    override fun setDepart(depart: Boolean) {
        this.depart = depart
    }

    override fun getDepart(): Boolean {
        return depart
    }

    fun isConstraintSatisfied(option: RequestOption<*>): Boolean {
        // Reads the constraining option with its default, which itself checks that option's own
        // constraint. A null result fails the check; otherwise the value must equal the
        // constraint's value.
        val constraint = option.constraint ?: return true
        val o = getOption<Any?>(constraint.option, true) ?: return false
        return o == constraint.value
    }

    fun isOptionActive(k: String): Boolean {
        val option = getOptionMap()[k] ?: return false
        return isConstraintSatisfied(option)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Any?> getOption(k: String, defaultValue: Boolean = false): T? {
        // An unknown key gives null. So does an option whose constraint fails, even if a value is
        // stored for it. With defaultValue true, a stored null falls back to the option's default.
        val option = getOptionMap()[k] ?: return null as T
        if (isConstraintSatisfied(option)) {
            val obj = options[k]
            return (if (obj == null && defaultValue) option.defaultValue else obj) as T?
        }
        return null
    }

    fun getBoolean(k: String): Boolean {
        val k = getOption<Boolean>(k , true)
        return k != null && k
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> setOption(k: String, value: T, trigger: Boolean) {
        // Unknown keys and values rejected by checkValue are dropped without notice.
        val option:RequestOption<T>? = (getOptionMap()[k] as RequestOption<T>?)?.takeIf { it.checkValue(value) }
        if (option != null) {
            // Setting the current effective value is a no-op, which also stops trigger cascades
            // from repeating.
            if(value == getOption<Any?>(k,true))return
            if (option.defaultValue != null && option.defaultValue!! == value)
                options.remove(k)
            else
                options[k] = value;
            if (trigger && isOptionActive(k)) {
                val option2 = getOptionMap()[k]
                // Read after the store, so this is the value just set, with the default applied.
                val oldValue = getOption<Any>(k,true)
                if (option2 != null && option2.trigger != null) {
                    // Each trigger whose triggerValue matches sets its target option, but only if
                    // the target is active and differs, and it recurses with triggers on. Example:
                    // A triggers (true → B = false). Setting A to true sets B to false.
                    for (rqot in option2.trigger!!) {
                        if (rqot!!.triggerValue == oldValue) {
                            val option = rqot.option
                            val value = rqot.value
                            if (isOptionActive(option))
                                if (value != getOption<Any?>(option, true))
                                    setOption(option, value, true)
                        }
                    }
                }
            }
        }
    }

    open fun getLocations(flags: Int): LinkedHashMap<String, Location> {
        val map = LinkedHashMap<String, Location>()
        // Flag 0x100 leaves out the start location. Insertion order is the order serialize2 writes
        // entries in.
        if (flags and 0x100 == 0) {
            if (startLocation != null) {
                map["startLocation"] = startLocation!!
            }
        }
        return map
    }


    override fun equals(other: Any?): Boolean {
        return other is Request && serialize2(0) == other.serialize2(0)
    }

    override fun getDate(): TalnolorDateTime? {
        return date
    }

    fun equalsWithFlags(flags: Int, other: Any?): Boolean {
        return other is Request && serialize2(flags) == other.serialize2(flags)
    }

    override fun hashCode(): Int {
        return serialize2(0).hashCode()
    }

    fun getFirstDate(): TalnolorDateTime? {
        var ret: TalnolorDateTime? = null
        if (journey != null && referenceStop != null) {
            val base = journey!!.stops.baseDate
            val ind = referenceStop!!.arrivalTime
            // An arrival time of -1 or a missing base date gives null.
            if (ind != -1 && base != null) {
                ret = base.withHhmm(ind)
            }
        }
        return ret
    }

    fun getLastDate(): TalnolorDateTime? {
        var ret: TalnolorDateTime? = null
        if (journey != null && referenceStop != null) {
            val base = journey!!.stops.baseDate
            val ind = referenceStop!!.departureTime
            // Mirrors getFirstDate but uses the reference stop's departure time.
            if (ind != -1 && base != null) {
                ret = base.withHhmm(ind)
            }
        }
        return ret
    }

    fun getJourneyData(): String?{
        return (if (journey != null) journey!!.handle?.data else null)
    }

    open fun getJourneyName(): String?{
        return (if (journey != null) journey!!.product.name else null)
    }

    override fun setDate(date: TalnolorDateTime?) {
        setDateInternal(date, false)
    }

    open fun readParams(map: MutableMap<String, String>) {
        if (map["startLocation"] != null && "" != map["startLocation"]) startLocation =
            Location.deserialize(map["startLocation"])

        // Any integer other than 1 means arrival.
        if (map["bdepart"] != null) depart = Integer.parseInt(map["bdepart"]) == 1

        if (map["requestTime"] != null) {
            date = TalnolorDateTime().also {
                var reqTime = map["requestTime"]!!.toLong()
                // up to version 4 the offset at that time is subtracted
                if (getVersion(map) <= 4)
                    reqTime -= it.getOffsetMillisAt(reqTime)
                it.setEpochMillis(reqTime)
            }
        }


        // Accepted only if it parses as base 2. "1011" is kept, while the empty field that
        // serialize2 writes for a derived set throws and leaves productSetString unchanged.
        if (map["productsField"] != null)
            try {
                Integer.parseInt(map["productsField"], 2);
                productSetString = map["productsField"]!!;
            } catch (t: Throwable) {
                // ignore an invalid products field
            }


        // Both keys must be present; either one alone is ignored.
        if (map["journey"] != null && map["referenceStop"] != null) {
            journey = JourneyEncoder.decodeJourney(map["journey"]!!)
            referenceStop = JourneyEncoder.decodeRealtimeInfo(map["referenceStop"])
        }

        // A two-character prefix such as "I>" selects the value type, and substring(2) strips it.
        // setOption runs without triggers, and values failing checkValue are dropped.
        for ((key, value) in map) {
            val k = key.substring(2)
            if (getVersion(map) <= 3 &&
                "B>bicycleCarriageNoWalk" == key
            ) {
                setOption("bicycleCarriage", java.lang.Boolean.parseBoolean(value), false)
            } else if (key.startsWith("S>")) {
                setOption(k, value, false)
            } else if (key.startsWith("I>")) {
                setOption(k, Integer.parseInt(value), false)
            } else if (key.startsWith("B>")) {
                setOption(k, java.lang.Boolean.parseBoolean(value), false)
            }
        }


    }

    open fun readLocations(map: MutableMap<String, Location?>) {
        // A present key with a null value clears the start location.
        if (map.containsKey("startLocation")) startLocation = map["startLocation"]

    }

    fun allFavorable(): Boolean {
        // Every location from getLocations(0) must have a favorable main mast, or be favorable
        // itself when there is none. An empty map gives true.
        for (l in getLocations(0).values)
            if (!l!!.mainMastOrThis.isFavorable)
                return false
        return true
    }

    open fun serialize2(flags: Int): String? {

        // readParams runs its version 3 and 4 conversions only on strings written with older
        // version numbers.
        val sb = StringBuilder("version=5\n")

        val locations = getLocations(flags)

        for ((key, value) in locations) {
            val serialized = value.serialize(flags and 0x80 != 0)
            sb.append(key, "=", serialized, "\n")
        }

        // Flag 0x200 cuts the output down to the version and location lines.
        if (flags and 0x200 != 0x200) {
            // With bits 1 and 2 both set, the time is left out.
            if (flags and 3 != 3) {
                if (date != null) {
                    val millis = date!!.toEpochMillis()
                    val dt = if (flags and 1 == 0) {
                        millis
                    } else {
                        // Bit 1 keeps only the time of day. For example, 90,000,000 ms is 1500
                        // min; 1500 % 1440 = 60, which gives 3,600,000.
                        millis / 60000 % 1440 * 60000
                    }
                    sb.append("requestTime=").append(dt).append("\n")
                }
            }

            // Flag 4 leaves out the direction, and flag 0x20 leaves out the products.
            if (flags and 4 == 0) {
                sb.append("bdepart=").append(if (depart) "1" else "0").append("\n")
            }
            if (flags and 0x20 == 0) {
                // Written empty when it equals the string derived from the mask, so explicit and
                // derived sets serialize alike.
                sb.append("productsField=")
                    .append(if (productSetString == TalnolorProductsUtils.getProductSetAsString(getProductMask())) "" else productSetString)
                    .append("\n")
            }


            if (journey != null && referenceStop != null) {
                sb.append("journey=")
                    .append(JourneyEncoder.encodeJourney(journey!!))
                    .append("\nreferenceStop=")
                    .append(JourneyEncoder.encodeRealtimeInfo(referenceStop!!))
                    .append("\n")
            }

            // Works on a copy so the filtering does not touch stored options. The TreeMap order
            // keeps the output stable, and equals and hashCode depend on that.
            val serializableOptions = TreeMap<String,Any?>(options)

            // Opionen herausfiltern, deren Bedingungen nicht erfüllt sind
            for (key in getOptionMap()!!.constrainedOptions) {
                if (!isOptionActive(key)) serializableOptions.remove(key)
            }

            // Optionen mit persistentem Default immer mitschreiben
            for (key in getOptionMap()!!.persistDefaultOptions) {
                if (!serializableOptions.containsKey(key)) {
                    // Options that persist their default are written even when unset, using the
                    // default value.
                    serializableOptions[key] = (getOptionMap()!!.get(key) as RequestOption<*>).defaultValue
                }
            }


            for ((key, value) in serializableOptions) {
                // The prefix letter tells readParams how to parse the value back.
                val prefix = when (value) {
                    is Int -> 'I'
                    is Boolean -> 'B'
                    // Strings und alles andere als String
                    else -> 'S'
                }
                sb.append(prefix).append('>').append(key).append("=").append(value).append("\n")
            }
        }

        return sb.toString()
    }

    fun setDateInternal(c: TalnolorDateTime?, z: Boolean) {
        // A null date becomes a new TalnolorDateTime only when z is false and
        // REQUEST_NOW_SETS_NOW_MODE is false; otherwise c is stored as given.
        date = if (c == null && !z && !MainConfig.instance.getBoolean(
                "REQUEST_NOW_SETS_NOW_MODE",
                true
            )
        ) {
            TalnolorDateTime()
        } else {
            c
        }
    }

    /**
     * Supplies the options whose selected bits make up getProductMask.
     */
    abstract fun getProductFilter(): ProductFilter


}
