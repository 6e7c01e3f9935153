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

/** Every sensible trip of the day from [origin] to [destination]: those no other trip beats (leaves later and arrives earlier). */
fun Timetable.trips(origin: String, destination: String): List<Trip> {
    if (origin == destination) return emptyList()
    val found = ArrayList<Trip>()
    lines.forEachIndexed { li, line ->
        val i = line.stops.indexOf(origin)
        if (i < 0) return@forEachIndexed
        line.departures.indices.forEach { run ->
            for (k in i + 1 until line.stops.size) {
                val first = Leg(this, li, run, i, k)
                if (line.stops[k] == destination) {
                    found += Trip(listOf(first))
                    continue
                }
                // One change at stop k onto the first run of another line that reaches the destination.
                lines.forEachIndexed { lj, other ->
                    if (lj == li) return@forEachIndexed
                    val p = other.stops.indexOf(line.stops[k])
                    val q = other.stops.indexOf(destination)
                    if (p < 0 || q <= p) return@forEachIndexed
                    val next = other.departures.indices.firstOrNull { r ->
                        other.departures[r] + other.runMinutes[p] >= first.arr + MIN_CHANGE_MINUTES
                    } ?: return@forEachIndexed
                    found += Trip(listOf(first, Leg(this, lj, next, p, q)))
                }
            }
        }
    }
    // Keep a trip only when no other one leaves at the same time or later and arrives at the same
    // time or earlier; of equal ones the one with fewer changes.
    val kept = found.filter { t ->
        found.none { o ->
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
fun Timetable.search(origin: String, destination: String, minute: Int, forward: Boolean, count: Int): List<Trip> {
    val all = trips(origin, destination)
    return if (forward) all.filter { it.dep >= minute }.take(count)
    else all.filter { it.arr <= minute }.takeLast(count)
}
