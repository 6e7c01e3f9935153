/*
 * Pairs a JourneyPushAbo with its PushEvent list as a PushEventGroup.
 */
package talnolor

import de.talnolor.data.JourneyPushAbo
import de.talnolor.data.PushEvent

data class JourneyAboWithEvents(
    override val abo: JourneyPushAbo,
    override val events: List<PushEvent>
) : PushEventGroup()
