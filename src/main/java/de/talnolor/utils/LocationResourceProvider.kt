package de.talnolor.utils

import android.content.Context
import android.graphics.Bitmap
import androidx.annotation.DrawableRes
import de.talnolor.data.Location

/**
 * The map marker of a location: the drawable "haf_map_<key>", where the key is the location's own
 * icon resource or else its kind. No drawable of that name gives no bitmap.
 */
class LocationResourceProvider(private val context: Context, private val key: String) {

    constructor(context: Context, location: Location) : this(context, location.iconResource ?: keyOf(location.type))

    val mapBitmap: Bitmap?
        get() = GraphicUtils.getBitmapOrNull(context, GraphicUtils.getDrawableResByName(context, "haf_map_$key"))

    /** The list icon: "haf_loc_<key>" with the kind's "location_" left off, e.g. haf_loc_station. */
    @DrawableRes
    fun getDrawableResource(): Int = GraphicUtils.getDrawableResByName(context, "haf_loc_" + key.removePrefix("location_"))

    private companion object {
        /** Station (1), address (2), point of interest (3); anything else is marked as a station. */
        fun keyOf(type: Int): String = when (type) {
            2 -> "location_address"
            3 -> "location_poi"
            else -> "location_station"
        }
    }
}
