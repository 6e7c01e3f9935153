package talnolor

import android.content.Context
import de.talnolor.android.R
import de.talnolor.data.Journey
import de.talnolor.data.Location

/** What the screen reader says of a board entry's parts. */
object AccessibilityTexts {

    /** The line of [entry] that stops at [location], by its name. */
    @JvmStatic
    fun stopDescription(context: Context, location: Location, entry: StationBoardEntry): String = entry.destination.name.orEmpty()

    /** Where a departing [journey] runs to, or where an arriving one comes from; empty where not known. */
    @JvmStatic
    fun directionDescription(context: Context, journey: Journey, departure: Boolean): String {
        val place = (if (departure) journey.destination else journey.origin) ?: return ""
        return context.getString(if (departure) R.string.haf_descr_towards else R.string.haf_descr_coming_from, place)
    }
}
