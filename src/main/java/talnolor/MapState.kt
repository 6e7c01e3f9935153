package talnolor

import de.talnolor.data.GeoRect
import de.talnolor.data.Location

/**
 * The state of a map as a state store (MapStateStore) keeps it: the part in view, the zoom level
 * and the selected location; an action makes a new one through its [Builder].
 */
class MapState(val bounds: GeoRect?, val zoom: Float?, val selection: Location?) {
    class Builder(from: MapState?) {
        var bounds: GeoRect? = from?.bounds
        var zoom: Float? = from?.zoom
        var selection: Location? = from?.selection

        fun build() = MapState(bounds, zoom, selection)
    }
}

/** Something that happens to a map (a store processes it and reduces it into a new state). */
interface MapAction

/** A series of values shown along the map's route (e.g. heights), with its values. */
interface ChartSeries<T> {
    val values: List<T>
}

/** Where a request state gets its map, its recorded track and its route. */
interface MapSource

interface TrackSource

interface RouteSource

/** The answers of earlier requests, by request key. */
class RequestCache {
    private val answers = HashMap<String, Any>()

    operator fun get(key: String): Any? = answers[key]

    operator fun set(key: String, answer: Any) {
        answers[key] = answer
    }
}
