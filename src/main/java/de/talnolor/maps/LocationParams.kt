package de.talnolor.maps

import android.graphics.Bitmap
import de.talnolor.data.Location

/**
 * A location as the map shows it: its role, marker bitmap and priority (higher wins when markers
 * overlap). Clusterable markers may be merged with their neighbours.
 */
class LocationParams @JvmOverloads constructor(
    val location: Location,
    val locationParamsType: LocationParamsType = LocationParamsType.NORMAL,
    val icon: Bitmap? = null,
    var iconPriority: Int = 0,
    val isClusterable: Boolean = true
) {
    /** What the marker says to accessibility services. */
    var title: String? = null

    /** Drawing order among markers; higher is drawn on top. */
    var zIndex: Float = 0f
        private set

    fun setZIndexOffset(offset: Float): LocationParams {
        zIndex = offset
        return this
    }

    fun incZIndex(delta: Float) {
        zIndex += delta
    }
}
