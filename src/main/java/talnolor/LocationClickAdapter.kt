package talnolor

import de.talnolor.data.Location

class LocationClickAdapter(
    onLocationClick: (Location, Boolean) -> Unit
) : LocationList.Listener {

    /**
     * Stores the lambda so the listener interface can forward clicks unchanged, including the from
     * flag.
     */
    private val callback: (Location, Boolean) -> Unit = onLocationClick

    override fun onLocationClick(location: Location, from: Boolean) {
        callback(location, from)
    }
}
