// Stand-in for the journey planner's trip search (HCI stand-in, see HciStubServer): direct and
// one-change trips between two stations of the timetable, computed from the lines' stops,
// runMinutes and departures. Times are minutes after midnight of the service day.
package de.talnolor.stubs.hci

/** One ride on a line: run [run] of [line] (index into Timetable.lines) from stop position [from] to [to]. */
class Leg(val timetable: Timetable, val line: Int, val run: Int, val from: Int, val to: Int) {
    private val l get() = timetable.lines[line]
    val fromId: String get() = l.stops[from]
    val toId: String get() = l.stops[to]
    fun timeAt(position: Int): Int = l.departures[run] + l.runMinutes[position]
    val dep: Int get() = timeAt(from)
    val arr: Int get() = timeAt(to)
    /** The stations of the ride, its ends included. */
    val stations: List<String> get() = l.stops.subList(from, to + 1)
}

/** Metres a walk covers in a minute. */
const val WALK_METRES_PER_MINUTE = 80

/**
 * A walk between two places of the data along the grid of their coordinates: first east or west,
 * then north or south, each stretch as long as the places lie apart that way.
 */
class Walk(val from: Place, val to: Place) {
    /** The two stretches of the way, as instruction and metres; one of no length is left out. */
    val segments: List<Pair<String, Int>> get() {
        val eastWest = from.distanceTo(to.x, from.y)
        val northSouth = from.distanceTo(from.x, to.y)
        val east = to.x > from.x
        val north = to.y > from.y
        val first = "Head " + if (east) "east" else "west"
        val second = (if (eastWest > 0) "Turn " + (if (east == north) "left" else "right") + " and head " else "Head ") + if (north) "north" else "south"
        return listOf(first to eastWest, second to northSouth).filter { it.second > 0 }
    }
    val metres: Int get() = segments.sumOf { it.second }
    val minutes: Int get() = maxOf(1, (metres + WALK_METRES_PER_MINUTE - 1) / WALK_METRES_PER_MINUTE)

    /** What names this walk again (the route request's context): the ids of its ends. */
    val context: String get() = "WALK|${from.id}|${to.id}"

    companion object {
        /** The walk from [from] to [to]; none between a place and itself. */
        fun between(from: Place, to: Place): Walk? = if (from === to) null else Walk(from, to)
    }
}

/**
 * A trip of one or two legs; between two legs the traveller changes at the same station. A start
 * or target that is no station is walked from / to ([walkBefore], [walkAfter]).
 */
class Trip(val legs: List<Leg>, val walkBefore: Walk? = null, val walkAfter: Walk? = null) {
    val dep: Int get() = legs.first().dep - (walkBefore?.minutes ?: 0)
    val arr: Int get() = legs.last().arr + (walkAfter?.minutes ?: 0)
    val changes: Int get() = legs.size - 1
    val duration: Int get() = arr - dep
}

/** Minutes a change between two lines at one station takes at least. */
const val MIN_CHANGE_MINUTES = 2

/**
 * What a trip search asks beyond its ends (the request's options): lines of the products in
 * [productMask] only (null: all), at most [maxChanges] changes, [minChangeMinutes] and
 * [extraChangeMinutes] for a change, and trips through each of [vias] (station id and the minutes
 * to stay there, which only a change at the via gives).
 */
class TripOptions(
    val productMask: Int? = null,
    val maxChanges: Int = Int.MAX_VALUE,
    val minChangeMinutes: Int = MIN_CHANGE_MINUTES,
    val extraChangeMinutes: Int = 0,
    val vias: List<Pair<String, Int>> = emptyList(),
) {
    /** The minutes a change at [station] takes. */
    fun changeMinutes(station: String): Int =
        maxOf(MIN_CHANGE_MINUTES, minChangeMinutes) + extraChangeMinutes + (vias.firstOrNull { it.first == station }?.second ?: 0)

    fun accepts(trip: Trip): Boolean = vias.all { (via, stay) ->
        if (stay > 0) trip.changes > 0 && trip.legs[0].toId == via else trip.legs.any { via in it.stations }
    }
}

/** The station nearest to [place] (the place itself where it is one). */
fun Timetable.nearestStation(place: Place): Place =
    if (place.type == "S") place else nearby(place.x, place.y, 0, null, setOf("S"), 1).first().first

/**
 * Every sensible trip of the day from [origin] to [destination]: those no other trip beats (leaves
 * later and arrives earlier). An address or point of interest is walked from or to its nearest station.
 */
fun Timetable.trips(origin: String, destination: String, options: TripOptions = TripOptions()): List<Trip> {
    val start = find(origin, null)
    val end = find(destination, null)
    if (start == null || end == null || start.type == "S" && end.type == "S") return rides(origin, destination, options)
    val from = nearestStation(start)
    val to = nearestStation(end)
    return rides(from.id, to.id, options).map { Trip(it.legs, Walk.between(start, from), Walk.between(to, end)) }
}

/** The trips between two stations. */
private fun Timetable.rides(origin: String, destination: String, options: TripOptions): List<Trip> {
    if (origin == destination) return emptyList()
    val found = ArrayList<Trip>()
    fun served(line: Line) = options.productMask == null || line.product and options.productMask != 0
    lines.forEachIndexed { li, line ->
        val i = line.stops.indexOf(origin)
        if (i < 0 || !served(line)) return@forEachIndexed
        line.departures.indices.forEach { run ->
            for (k in i + 1 until line.stops.size) {
                val first = Leg(this, li, run, i, k)
                if (line.stops[k] == destination) {
                    found += Trip(listOf(first))
                    continue
                }
                if (options.maxChanges < 1) continue
                // One change at stop k onto the first run of another line that reaches the destination.
                val change = options.changeMinutes(line.stops[k])
                lines.forEachIndexed { lj, other ->
                    if (lj == li || !served(other)) return@forEachIndexed
                    val p = other.stops.indexOf(line.stops[k])
                    val q = other.stops.indexOf(destination)
                    if (p < 0 || q <= p) return@forEachIndexed
                    val next = other.departures.indices.firstOrNull { r ->
                        other.departures[r] + other.runMinutes[p] >= first.arr + change
                    } ?: return@forEachIndexed
                    found += Trip(listOf(first, Leg(this, lj, next, p, q)))
                }
            }
        }
    }
    val asked = found.filter { options.accepts(it) }
    // Keep a trip only when no other one leaves at the same time or later and arrives at the same
    // time or earlier; of equal ones the one with fewer changes.
    val kept = asked.filter { t ->
        asked.none { o ->
            o !== t && o.dep >= t.dep && o.arr <= t.arr &&
                (o.dep > t.dep || o.arr < t.arr || o.changes < t.changes)
        }
    }
    return kept.distinctBy { Triple(it.dep, it.arr, it.legs.map { l -> l.line }) }.sortedWith(compareBy({ it.dep }, { it.arr }))
}

/**
 * The trips of a search: [count] trips leaving at or after [minute] when [forward], else the last
 * [count] arriving at or before it.
 */
fun Timetable.search(origin: String, destination: String, minute: Int, forward: Boolean, count: Int, options: TripOptions = TripOptions()): List<Trip> {
    val all = trips(origin, destination, options)
    return if (forward) all.filter { it.dep >= minute }.take(count)
    else all.filter { it.arr <= minute }.takeLast(count)
}
