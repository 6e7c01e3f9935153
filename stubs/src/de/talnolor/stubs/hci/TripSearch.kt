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

/** A trip of one or two legs; between two legs the traveller changes at the same station. */
class Trip(val legs: List<Leg>) {
    val dep: Int get() = legs.first().dep
    val arr: Int get() = legs.last().arr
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

/** Every sensible trip of the day from [origin] to [destination]: those no other trip beats (leaves later and arrives earlier). */
fun Timetable.trips(origin: String, destination: String, options: TripOptions = TripOptions()): List<Trip> {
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
