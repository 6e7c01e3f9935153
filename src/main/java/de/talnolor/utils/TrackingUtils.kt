package de.talnolor.utils

import java.util.Locale

object TrackingUtils {
    /** The tracking value of a history tab: its key in lower case, e.g. "favorites". */
    @JvmStatic
    fun getTrackingParamForTab(tabKey: String): String = tabKey.lowercase(Locale.ROOT)
}
