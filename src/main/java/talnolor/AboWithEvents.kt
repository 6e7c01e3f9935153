package talnolor

import de.talnolor.data.PushEvent

/**
 * Pairs a connection, interval or region subscription with its events as a push event group.
 */
data class AboWithEvents(
    override val abo: PushAbo,
    override val events: List<PushEvent>
) : PushEventGroup()
