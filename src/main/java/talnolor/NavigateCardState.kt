package talnolor

import android.content.Context
import de.talnolor.android.R
import de.talnolor.data.Connection

/** The card of the section [index] of [connection]: where it starts and with which line. */
class NavigateCardState(context: Context, val connection: Connection, val index: Int) {
    val section = connection.getSection(index)

    /** "Tram 2 from Talstadt Universität"; a section without a line name (a walk) gives the stop alone. */
    val locationText: String = section.name?.let { context.getString(R.string.haf_navigate_card_location, it, section.departure.location.name) }
        ?: section.departure.location.name
}
