package talnolor

import de.talnolor.data.Location

/** One part of a location's content template (an address, a price, a picture ...). */
interface ContentModule {
    /** Shows what the location holds for this module; true when the module has something to show. */
    fun bindLocation(location: Location): Boolean
}
