package talnolor

import de.talnolor.positioning.GeoPositioning
import de.talnolor.positioning.LocationRequest
import kotlin.jvm.internal.Ref

/** Runs the request's task with the last known position, unless a fix came first or the request stopped. */
suspend fun runLocationTask(request: LocationRequest, location: GeoPositioning, lastLocationTaskCancelled: Ref.BooleanRef) {
    if (!lastLocationTaskCancelled.element && !request.stopped) request.task(location)
}
