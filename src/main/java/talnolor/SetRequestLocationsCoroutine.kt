/*
 * Inside emptyState.modify, marks the state as having locations, then stores the start and
 * destination and calls update(null, false). The update runs last, so it sees both new locations.
 */
package talnolor

import de.talnolor.data.Location

class SetRequestLocationsCoroutine(
    private val viewModel: ConnectionViewModel,
    private val startLocation: Location,
    private val destinationLocation: Location
) {
    fun run() {
        this.viewModel.emptyState.modify {
            hasLocations = true
            // Locations of type 99 are not taken over
            this.startLocation =
                if (this@SetRequestLocationsCoroutine.startLocation.type != 99) this@SetRequestLocationsCoroutine.startLocation else null
            this.destinationLocation =
                if (this@SetRequestLocationsCoroutine.destinationLocation.type != 99) this@SetRequestLocationsCoroutine.destinationLocation else null
            update(null, false)
        }
    }
}
