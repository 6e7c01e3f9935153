package talnolor

import de.talnolor.data.Location

/** Makes the parts of a location's details: a text about it, and a view of its data grids. */
interface LocationDetailsProvider {
    fun getLocationText(location: Location): String?

    fun createDataGridView(location: Location): LocationDetailsView?
}

/** A view of a location's details, ready to be added to a container. */
class LocationDetailsView(val view: android.view.View)
