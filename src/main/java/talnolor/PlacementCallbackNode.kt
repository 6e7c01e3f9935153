package talnolor

import androidx.compose.ui.node.o

/**
 * A node that, while enabled, passes its coordinates to the observer read from a modifier local
 * whenever they change, or null once they are detached.
 */
class PlacementCallbackNode : ml4.c(), ContextElementHolder, CoordinatesAware {
    var enabled = false
    var lastCoordinates: us3? = null

    /**
     * Coordinates are stored even while disabled. The observer gets them only when w() is true,
     * and null otherwise.
     */
    override fun onCoordinatesChanged(coordinates: o) {
        lastCoordinates = coordinates
        if (!enabled) return
        if (coordinates.w()) {
            lastCoordinates?.takeIf { it.w() }
                ?.let { (if (u) readLocal(androidx.compose.foundation.h.a_4) else null)?.invoke(lastCoordinates) }
        } else {
            (if (u) readLocal(androidx.compose.foundation.h.a_4) else null)?.invoke(null)
        }
    }
}
