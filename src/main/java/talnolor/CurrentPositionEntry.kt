package talnolor

import android.content.Context
import de.talnolor.android.R
import de.talnolor.data.Location

/** The device's current position as a start: a location of type 98 that the search locates when it runs. */
class CurrentPositionEntry(private val context: Context) {
    var location = Location(context.getString(R.string.haf_current_position), 98)
        private set

    /** Forgets where the device was, so the next search asks again. */
    fun refresh() {
        location = Location(context.getString(R.string.haf_current_position), 98)
    }
}
