/*
 * Forwards any picked location to owner.selectLocation with the fixed value 10000; the departure
 * flag is ignored.
 */
package talnolor

import de.talnolor.data.Location

class NearbyLocationHandler(private val owner: ConnectionRequestActions) : Function2<Location, Boolean, Unit> {
    override operator fun invoke(loc: Location, isDeparture: Boolean) {
        this.owner.selectLocation(loc, 10000)
    }
}
