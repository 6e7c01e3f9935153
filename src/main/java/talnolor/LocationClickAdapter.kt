package talnolor

import de.talnolor.data.Location

class LocationClickAdapter(
    onLocationClick: (Location, Boolean) -> Unit
) : NearbyLocationAdapter.LocationClickListener {

    /** Kind 0 hands the click on to the adapter's listener, if it has one. */
    constructor(kind: Int, adapter: NearbyLocationAdapter) : this({ location, from -> adapter.clickListener?.onLocationClick(location, from) })

    /**
     * Stores the lambda so the listener interface can forward clicks unchanged, including the from
     * flag.
     */
    private val callback: (Location, Boolean) -> Unit = onLocationClick

    override fun onLocationClick(location: Location, from: Boolean) {
        callback(location, from)
    }
}
