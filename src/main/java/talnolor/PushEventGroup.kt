package talnolor

import de.talnolor.data.PushEvent

/**
 * A push subscription with the messages received for it (newest first), as one item of the push
 * center's sections and of its message list.
 */
abstract class PushEventGroup {
    abstract val abo: PushAbo
    abstract val events: List<PushEvent>
}
