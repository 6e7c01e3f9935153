// Stand-in for the journey planner's data (HCI stand-in, see HciStubServer): the stations,
// addresses, points of interest, lines and traffic messages of stubs/resources/hci/timetable.json,
// and the location searches that the stand-in answers from them.
package de.talnolor.stubs.hci

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.util.Locale
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

/** A place of the data file; [type] is the HCI location type: S station, A address, P point of interest. */
class Place(val id: String, val name: String, val type: String, val x: Int, val y: Int, val products: Int, val category: String? = null, val info: String? = null) {
    private val lowerName = name.lowercase(Locale.ROOT)
    private val words = lowerName.split(' ', ',', '-', '/').filter { it.isNotEmpty() }

    /**
     * How well the typed [query] fits the name: 0 when the name starts with it, 1 when every typed
     * word starts a word of the name, null when it does not fit.
     */
    fun matchRank(query: String): Int? {
        val q = query.lowercase(Locale.ROOT).trim()
        if (q.isEmpty()) return null
        if (lowerName.startsWith(q)) return 0
        val typed = q.split(' ', ',').filter { it.isNotEmpty() }
        return if (typed.all { t -> words.any { it.startsWith(t) } }) 1 else null
    }

    /** Distance to a position in metres (great circle). */
    fun distanceTo(px: Int, py: Int): Int {
        val lat1 = Math.toRadians(y / 1e6)
        val lat2 = Math.toRadians(py / 1e6)
        val dLat = lat2 - lat1
        val dLon = Math.toRadians((px - x) / 1e6)
        val h = sin(dLat / 2) * sin(dLat / 2) + cos(lat1) * cos(lat2) * sin(dLon / 2) * sin(dLon / 2)
        return (2 * 6_371_000.0 * asin(sqrt(h))).roundToInt()
    }
}

/**
 * A line of the data file running its [stops] in order, [runMinutes] after each of its [departures] from the first stop;
 * [platforms] names the platform at each stop where the data has one, [numbers] the train number of each departure.
 */
class Line(
    val name: String, val product: Int, val direction: String, val stops: List<String>, val runMinutes: List<Int>, val departures: List<Int>,
    val platforms: List<String?> = emptyList(), val numbers: List<Int> = emptyList(),
    /** Its text and background colours (ARGB), 0 where the data file names none. */
    val foreground: Int = 0, val background: Int = 0,
)

/** A trip of [line] (the one leaving its first stop at [start]) passing a station at [minute] after midnight, at stop index [stopIndex]. */
class Passing(val line: Line, val start: Int, val stopIndex: Int, val minute: Int) {
    val platform: String? get() = line.platforms.getOrNull(stopIndex)
}

/** A traffic notice of the data file for all trips of the line named [line]. */
class TrafficMessage(val id: String, val line: String, val text: String)

class Timetable(
    val places: List<Place>,
    val lines: List<Line> = emptyList(),
    val messages: List<TrafficMessage> = emptyList(),
    /** The fares of the tariff search (TariffSearch.kt), from the same data file. */
    val fares: FareTable = FareTable("EUR", emptyMap(), emptyList()),
) {

    /** The notices for a line, in the order of the data file. */
    fun messagesFor(lineName: String): List<TrafficMessage> = messages.filter { it.line == lineName }

    /** The lines that stop at a station, each name once, in the order of the data file. */
    fun linesAt(stationId: String): List<Line> = lines.filter { stationId in it.stops }.distinctBy { it.name }

    /**
     * The trips that leave ([departures]) or reach a station from [fromMinute] on, in time order: a line's last stop has
     * no departures and its first stop no arrivals.
     */
    fun board(stationId: String, departures: Boolean, fromMinute: Int, max: Int): List<Passing> =
        lines.flatMap { line ->
            line.stops.withIndex()
                .filter { (i, id) -> id == stationId && if (departures) i < line.stops.size - 1 else i > 0 }
                .flatMap { (i, _) -> line.departures.map { start -> Passing(line, start, i, start + line.runMinutes[i]) } }
        }
            .filter { it.minute >= fromMinute }
            .sortedWith(compareBy({ it.minute }, { it.line.name }))
            .take(if (max > 0) max else Int.MAX_VALUE)

    /** Places of the wanted [types] whose names fit [query]: names starting with it first, then by name. */
    fun match(query: String, types: Set<String>, max: Int): List<Place> =
        places.asSequence()
            .filter { it.type in types }
            .mapNotNull { place -> place.matchRank(query)?.let { place to it } }
            .sortedWith(compareBy({ it.second }, { it.first.name }))
            .map { it.first }
            .take(if (max > 0) max else Int.MAX_VALUE)
            .toList()

    /** Places of the wanted [types] between [minDist] and [maxDist] metres of a position, nearest first. */
    fun nearby(x: Int, y: Int, minDist: Int, maxDist: Int?, types: Set<String>, max: Int): List<Pair<Place, Int>> =
        places.asSequence()
            .filter { it.type in types }
            .map { it to it.distanceTo(x, y) }
            .filter { (_, d) -> d >= minDist && (maxDist == null || d <= maxDist) }
            .sortedBy { it.second }
            .take(if (max > 0) max else Int.MAX_VALUE)
            .toList()

    /** Places of the wanted [types] inside a rectangle. */
    fun inside(llx: Int, lly: Int, urx: Int, ury: Int, types: Set<String>, max: Int): List<Place> =
        places.filter { it.type in types && it.x in llx..urx && it.y in lly..ury }
            .take(if (max > 0) max else Int.MAX_VALUE)

    /** The place with this id, or the one with exactly this name. */
    fun find(id: String?, name: String?): Place? =
        places.firstOrNull { id != null && it.id == id } ?: places.firstOrNull { name != null && it.name == name }

    companion object {
        /** Reads the data file that ships with the stand-in. */
        fun load(resource: String = "/hci/timetable.json"): Timetable {
            val text = Timetable::class.java.getResourceAsStream(resource)?.use { it.readBytes().decodeToString() }
                ?: error("missing $resource")
            val root = Json.parseToJsonElement(text).jsonObject
            fun read(key: String, type: String) = root[key]!!.jsonArray.map {
                val o = it.jsonObject
                Place(
                    o.str("id")!!, o.str("name")!!, type,
                    o["x"]!!.jsonPrimitive.int, o["y"]!!.jsonPrimitive.int,
                    o["products"]?.jsonPrimitive?.int ?: 0,
                    o.str("category"), o.str("info"),
                )
            }
            val lines = root["lines"]?.jsonArray.orEmpty().map {
                val o = it.jsonObject
                fun ints(key: String) = o[key]!!.jsonArray.map { n -> n.jsonPrimitive.int }
                Line(
                    o.str("name")!!, o["product"]!!.jsonPrimitive.int, o.str("direction")!!,
                    o["stops"]!!.jsonArray.map { n -> n.jsonPrimitive.content }, ints("runMinutes"), ints("departures"),
                    o["platforms"]?.jsonArray.orEmpty().map { n -> n.jsonPrimitive.contentOrNull },
                    o["numbers"]?.jsonArray.orEmpty().map { n -> n.jsonPrimitive.int },
                    color(o, 0), color(o, 1),
                )
            }
            val messages = root["messages"]?.jsonArray.orEmpty().map {
                val o = it.jsonObject
                TrafficMessage(o.str("id")!!, o.str("line")!!, o.str("text")!!)
            }
            return Timetable(read("stations", "S") + read("addresses", "A") + read("pois", "P"), lines, messages, FareTable.read(root))
        }

        private fun JsonObject.str(key: String) = this[key]?.jsonPrimitive?.content

        /** Colour [i] of a line's "colors" ("#RRGGBB"), opaque. */
        private fun color(o: JsonObject, i: Int) =
            o["colors"]?.jsonArray?.getOrNull(i)?.jsonPrimitive?.content?.let { (0xFF000000 or it.removePrefix("#").toLong(16)).toInt() } ?: 0
    }
}
