package talnolor

import android.content.Context
import de.talnolor.data.GeoPoint
import de.talnolor.data.Location

/**
 * The head of a location details screen: the location, and the info rows above and below the
 * board of the selected tab.
 */
class StationBoardAdapter(val context: Context, location: Location) : StationBoardHeader {

    override var location: Location = location
        private set

    var headerAdapter: PagingLoader? = null
    var footerAdapter: PagingLoader? = null

    /** False while the info tab is selected, which shows no board. */
    var showsBoard = true
        private set

    /** Takes the location a board resolved (e.g. the station found for a position). */
    fun setSelectedLocation(location: Location) {
        this.location = location
    }

    /** The device position once it is known (see CurrentPositionCollector). */
    var devicePosition: GeoPoint? = null
        private set

    fun setPosition(position: GeoPoint) {
        devicePosition = position
    }

    fun setNotInfo(notInfo: Boolean) {
        showsBoard = notInfo
    }
}
