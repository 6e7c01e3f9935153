package talnolor

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/** Marks the coroutines that create map data, so code they call can tell it runs for the map. */
class MapDataContext : AbstractCoroutineContextElement(Key) {
    companion object Key : CoroutineContext.Key<MapDataContext> {
        fun element(): MapDataContext = MapDataContext()
    }
}
