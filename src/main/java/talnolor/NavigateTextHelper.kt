package talnolor

import de.talnolor.android.R
import de.talnolor.data.ConSection

/** Texts that the trip companion's cards read out. */
object NavigateTextHelper {
    /** "Tram 2 departs: 08:10" from a stop time's own description; without a line, the time alone. */
    @JvmStatic
    fun getNavigateStopTimeDescription(section: ConSection?, timeDescription: CharSequence, departure: Boolean): CharSequence {
        val line = section?.name ?: return timeDescription
        return AppContextHolder.context.getString(if (departure) R.string.haf_navigate_descr_departure else R.string.haf_navigate_descr_arrival, line, timeDescription)
    }
}
