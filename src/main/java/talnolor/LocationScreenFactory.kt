package talnolor

import de.talnolor.data.Location

/** What a location screen shows first. */
enum class LocationScreenMode(val tab: LocationDetailsTab) {
    INFO(LocationDetailsTab.INFO),
    DEPARTURES(LocationDetailsTab.DEPARTURE),
}

/** The tabs of a location screen (null: departures, arrivals and information) and the one shown first. */
class LocationScreenConfig(val tabs: List<LocationDetailsTab>?, val mode: LocationScreenMode)

/** Builds the screen of a location: the station board's screen with its tabs. */
object LocationScreenFactory {
    @JvmStatic
    fun createScreen(config: LocationScreenConfig, location: Location, date: TalnolorDateTime?): BaseScreenFragment {
        val tabs = config.tabs ?: listOf(LocationDetailsTab.DEPARTURE, LocationDetailsTab.ARRIVAL, LocationDetailsTab.INFO)
        val request = DepartureRequest(location, date ?: TalnolorDateTime(), true)
        return StationTableScreenFactory.create(LocationTabs(tabs, config.mode.tab), request, true, false)
    }
}
