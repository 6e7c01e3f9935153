/*
 * Keeps a single placeholder marker for the current footwalk section in sync with the given point.
 * The shared reference always holds the marker that was added last, so that marker can be removed
 * on the next run.
 */
package de.talnolor.map.screen

import de.talnolor.data.GeoPoint
import de.talnolor.data.Location
import kotlin.jvm.internal.Ref

class FootwalkSectionCoroutine(
    private val screen: MapScreen,
    private val location: Ref.ObjectRef<Location>,
    private val point: GeoPoint?
) {
    fun invokeSuspend() {
        // Replace the previous dummy marker with one at the new point, if any
        screen.viewModel.removeFromMap(location.element)
        // When point is null, the old marker is removed but the reference still points at it.
        point?.let {
            val dummyLocation = Location(
                "CURRENT_FOOTWALK_SECTION_DUMMY_LOCATION",
                99,
                it,
                iconResource = "prod_marker",
            )
            screen.viewModel.addToMapAsync(dummyLocation)
            location.element = dummyLocation
        }
    }
}
