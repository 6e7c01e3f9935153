package talnolor

import de.talnolor.trm.TrmBannerPosition

/** Campaign positions by the names screens get in their arguments. */
object TrmLocationHelper {
    /** The position named [name]; an unknown or missing name gives the main top position. */
    @JvmStatic
    fun fromName(name: String?): Int =
        (TrmBannerPosition.values().firstOrNull { it.name == name } ?: TrmBannerPosition.MAIN_TOP).ordinal
}
