package talnolor

import de.talnolor.data.Location

/** The text of a location's content style value, as a content module shows it. */
object LocationTextFormatter {
    /** Key of the address module: the location's description, else its name. */
    const val ADDRESS = "ADDRESS"

    /** The value under [key], trimmed; null when the location has none or only blanks. */
    fun format(location: Location, key: String?): String? {
        val text = if (key == ADDRESS) location.description ?: location.name else key?.let { location.getValue(it) }
        return text?.trim()?.takeIf { it.isNotEmpty() }
    }
}
