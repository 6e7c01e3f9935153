package talnolor

import android.content.Context
import de.talnolor.android.R
import de.talnolor.data.Location

/** The texts that the station board's request form shows for its locations. */
class StationTableLocationSource(context: Context?) {
    val context: Context = context!!.applicationContext

    /** The station's name; the current position (type 98) is named as such. */
    fun nameOf(location: Location?): String? = when {
        location == null -> null
        location.type == 98 -> context.getString(R.string.haf_current_position)
        else -> location.name
    }

    fun descriptionOf(location: Location?): String? = nameOf(location)?.let { context.getString(R.string.haf_descr_departure_station, it) }
}
