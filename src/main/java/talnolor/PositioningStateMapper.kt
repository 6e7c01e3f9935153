/*
 * Maps a positioning status to LiveData of a positioning result, for use as a mapping function.
 * Status 1 posts code 1. Status 2 returns position live data when a geo positioning exists and
 * posts code 3 otherwise. Any other status posts code 3, and a null status gives live data with no
 * value.
 */
package talnolor

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.talnolor.positioning.PositioningStatus

/**
 * Maps a positioning status to live data of the resulting positioning state.
 */
class PositioningStateMapper(private val context: Context) :
    (Any?) -> LiveData<PositioningResult?> {

    override fun invoke(value: Any?): LiveData<PositioningResult?> {
        val positioning = value as PositioningStatus?

        val liveData = MutableLiveData<PositioningResult?>()

        if (positioning != null) {
            when (positioning.status) {
                1 -> {
                    liveData.postValue(PositioningResult(null, 1))
                }

                2 -> {
                    positioning.geoPositioning?.let {
                        // This returns a different LiveData, so the one created above is dropped.
                        return positionLiveData(context, it)
                    }
                    liveData.postValue(PositioningResult(null, 3))
                }

                else -> {
                    liveData.postValue(PositioningResult(null, 3))
                }
            }
        }

        return liveData
    }

}
