package talnolor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.talnolor.android.R
import de.talnolor.data.GeoPoint
import de.talnolor.data.Location

/** The head of one station's entries on a board that covers several stations. */
class MultiGroupHeaderItem(location: Location, currentPosition: LiveData<GeoPoint?>) : LayoutItem {

    /** The station with its name as shown. */
    class MultiLocation(val location: Location) {
        val name: LiveData<CharSequence?> = MutableLiveData(location.name)
    }

    val multiLocation = MultiLocation(location)
    val currentLocation: LiveData<GeoPoint?> = currentPosition
    val distanceVisible: LiveData<Boolean> = MutableLiveData(location.geoPoint != null)

    override fun getLayoutResId() = R.layout.haf_view_stationtable_multi_group_header
}
