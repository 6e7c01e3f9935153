package talnolor

import android.content.Context
import de.talnolor.android.R
import de.talnolor.data.ConSection
import de.talnolor.data.Connection
import de.talnolor.data.JourneyConSection
import de.talnolor.data.LegDetails
import de.talnolor.data.RealtimeInfo
import de.talnolor.utils.StringUtils
import de.talnolor.utils.StyledLineResourceProvider
import de.talnolor.utils.Text

/**
 * The card of a ride ([index] of [connection], a journey section): its line, where it goes, its
 * departure and arrival with platforms, and its stops.
 */
class NavigateJourneyCardData(context: Context, val connection: Connection, val index: Int) {
    val journey: ConSection = connection.getSection(index)
    val departureStop: RealtimeInfo get() = journey.departure
    val arrivalStop: RealtimeInfo get() = journey.arrival
    val product: LegDetails? = (journey as? JourneyConSection)?.journey?.product
    val destination: String? = (journey as? JourneyConSection)?.journey?.destination

    /** "Tram 2 from Talstadt Universität". */
    val locationName: String = journey.name?.let { context.getString(R.string.haf_navigate_card_location, it, departureStop.location.name) }
        ?: departureStop.location.name

    fun getStyledLineResourceProvider(context: Context) = StyledLineResourceProvider(context, journey.destination)

    /** The platform of the departure or the arrival, empty where none is known. */
    fun getPlatformText(departure: Boolean): Text = Text.FromString(
        StringUtils.formatPlatform(AppContextHolder.context, if (departure) departureStop.departurePlatform else arrivalStop.arrivalPlatform,
            de.talnolor.common.R.string.haf_descr_platform)
    )
}
