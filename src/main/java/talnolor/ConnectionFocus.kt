package talnolor

import de.talnolor.data.ConSection
import de.talnolor.data.Connection

/** A connection to show on the map with one of its sections in focus. */
data class ConnectionFocus(
    val connection: Connection,
    val focusedSection: ConSection,
    val zoomIn: Boolean,
    val animate: Boolean,
    val showFlyout: Boolean
)
