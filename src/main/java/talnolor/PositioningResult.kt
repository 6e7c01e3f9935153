package talnolor

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import de.talnolor.data.Location
import de.talnolor.positioning.GeoPositioning
import kotlinx.coroutines.coroutineScope

/** Where finding the device position's address stands: [state] 1 searching, 2 found ([location]), 3 failed. */
class PositioningResult(val location: Location?, val state: Int)

/** The address at a device position: searching first, then found, through a reverse lookup. */
fun positionLiveData(context: Context, positioning: GeoPositioning): LiveData<PositioningResult?> = liveData {
    emit(PositioningResult(null, 1))
    val location = coroutineScope { HciReverseLookupRunnable(context, positioning.point, 98, null).reverseLookup(this) }
    emit(PositioningResult(location, 2))
}
