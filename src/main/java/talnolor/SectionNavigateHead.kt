/*
 * Builds the header texts of a navigation card for one journey section of a connection. The
 * journey info and name are read at construction through requireJourney, so constructing it for a
 * non-journey section throws IllegalArgumentException. headText chooses a remaining or overall
 * variant by whether the navigation progress is active on this section, and joins the stop count
 * with a formatted duration. platformText formats the departure or arrival platform of the
 * section's stops.
 */
package talnolor

import androidx.lifecycle.LiveData
import de.talnolor.data.ConSection
import de.talnolor.data.Connection
import de.talnolor.data.JourneyConSection
import de.talnolor.utils.CalendarUtils
import de.talnolor.utils.StringUtils
import de.talnolor.utils.Text

class SectionNavigateHead(
    connection: Connection,
    index: Int,
    navigationProgress: LiveData<NavigationProgress?>
) : NavigateCardSection(connection, index, navigationProgress) {

    val journeyInfo = requireJourney().journey.info

    val journeyName = requireJourney().journey.name

    /**
     * Builds the stop count text together with the remaining or overall ride duration.
     */
    override fun headText(navigationProgress: NavigationProgress?): Text {
        // Only an active progress pointing at this section counts as current; a null progress
        // falls to the overall case.
        val currentSection: Boolean = navigationProgress != null && navigationProgress.isActive && navigationProgress.sectionIndex == sectionIndex
        val section: ConSection? = this.section
        val remaining = if (currentSection) {
            // Example: 8 locations with 3 stops passed give 5 remaining, while the overall case
            // with 8 locations gives lastIndex 7.
            section!!.location.size - navigationProgress!!.stopsPassed
        } else {
            section!!.location.lastIndex
        }
        var numberOfStops = if (currentSection) {
            de.talnolor.android.R.plurals.haf_navigate_card_ride_x_stops_remaining
        } else {
            de.talnolor.android.R.plurals.haf_navigate_card_ride_x_stops_overall
        }
        val arr = arrayOfNulls<Any>(2)
        arr[0] = remaining
        val calendar = TalnolorDateTime(0)
        var duration = -1
        section?.let {
            duration = if (!currentSection) {
                // A missing duration or -1 becomes 0 before conversion.
                StringUtils.pdbToMinutes(it.durationMinutes?.takeIf { it != -1 } ?: 0)
            } else {
                val departureTime = it.departureTime
                // Time difference between the section departure and the hour-minute value of
                // TalnolorDateTime(0).
                CalendarUtils.getTimeDiff(TimeUtils.toHhmm(departureTime, false), calendar.hourMinuteValue)
            }
        }
        val arr2 = arrayOfNulls<Any>(1)
        // Durations of 60 minutes or more use the short format, shorter ones the normal format.
        arr2[0] = StringUtils.formatDurationMinutes(duration, if (duration >= 60) StringUtils.DurationFormatType.SHORT else StringUtils.DurationFormatType.NORMAL)
        arr[1] = Text.FromResource(de.talnolor.android.R.string.haf_navigate_card_head_duration_format, *arr2)
        // remaining both picks the plural form and fills the first format argument; the duration
        // text fills the second.
        return Text.FromPlurals(numberOfStops, remaining, *arr)
    }

    fun requireJourney(): JourneyConSection {
        return section as? JourneyConSection ?: throw IllegalArgumentException("section $sectionIndex is not a journey")
    }

    fun platformText(isDeparture: Boolean): Text {
        return if (isDeparture) {
            StringUtils.formatPlatform(departureStop.departurePlatform, de.talnolor.common.R.string.haf_descr_platform)
        } else {
            StringUtils.formatPlatform(arrivalStop.arrivalPlatform, de.talnolor.common.R.string.haf_descr_platform)
        }
    }
}
