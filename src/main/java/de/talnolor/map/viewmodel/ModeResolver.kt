/*
 * Chooses the ride mode from a camera event, a string and a flag, checking them in that priority
 * order.
 */
package de.talnolor.map.viewmodel

import de.talnolor.maps.events.CameraEvent
import de.talnolor.utils.livedata.Event
import talnolor.RideMode

object ModeResolver : Function3<Event<*>?, String?, Boolean?, RideMode> {
    override fun invoke(event: Event<*>?, s: String?, b: Boolean?): RideMode = when {
        // A null string gives NONE, whatever the other inputs are.
        s == null -> RideMode.NONE
        // A true flag gives FREE before the event is examined.
        b == true -> RideMode.FREE
        else -> {
            // A camera event caused by user interaction gives FREE; no event, or an event without
            // user interaction, gives FOLLOW.
            val ci = event?.peek() as CameraEvent?
            if (ci?.userInteraction == true) RideMode.FREE else RideMode.FOLLOW
        }
    }
}
