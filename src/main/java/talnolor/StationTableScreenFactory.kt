package talnolor

import androidx.core.os.bundleOf

/**
 * Builds the station table result screen for a departure request, with the arguments its view
 * model reads (see LocationDetailsViewModel).
 */
object StationTableScreenFactory {

    /**
     * @param tabs the tabs to show; null gives the departure and arrival boards, starting with the
     *   one the request asks for
     * @param isSubscreen whether the screen is opened from another screen rather than from the menu
     * @param offlineOnlyRequest search only the offline timetable
     */
    @JvmStatic
    fun create(tabs: LocationTabs?, request: DepartureRequest, isSubscreen: Boolean, offlineOnlyRequest: Boolean): StationTableFragment2 {
        val locationTabs = tabs ?: LocationTabs(
            listOf(LocationDetailsTab.DEPARTURE, LocationDetailsTab.ARRIVAL),
            if (request.getDepart()) LocationDetailsTab.DEPARTURE else LocationDetailsTab.ARRIVAL
        )
        return StationTableFragment2().apply {
            this.isSubscreen = isSubscreen
            arguments = bundleOf(
                "ARG_TABS" to locationTabs,
                "ARG_REQUEST_PARAMS" to request.serialize2(0),
                "ARG_OFFLINE_ONLY_REQUEST" to offlineOnlyRequest,
            )
        }
    }
}
