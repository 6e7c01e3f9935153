package talnolor

import androidx.lifecycle.LiveData
import de.talnolor.android.R
import de.talnolor.data.ConSection
import de.talnolor.data.Connection
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.data.JourneyConSection
import de.talnolor.data.LegDetails
import de.talnolor.data.RealtimeInfo
import de.talnolor.utils.StringUtils
import de.talnolor.utils.Text

/**
 * Navigation card data for a section of a connection. Looks up the next [JourneyConSection]
 * after the section and an adjacent check-in or check-out section.
 *
 * @param connection          connection which should be used to build navigation cards
 * @param index               index that represent section of interest
 * @param navigationProgress  [LiveData] to observe navigation progress
 */
class NavigateCardData(
    connection: Connection,
    index: Int,
    navigationProgress: LiveData<NavigationProgress>
) : NavigateCardBase(connection, index, navigationProgress) {

    var journeySection: JourneyConSection? = null

    /**
     * @return [LegDetails] of the journey of the [JourneyConSection]; or null if there is no journey section.
     */
    var endLocation: LegDetails? = null


    /**
     * @return realtime info of the [JourneyConSection]; or null if there is no journey section.
     */
    var sectionTypeInfo: RealtimeInfo? = null


    /**
     * The preceding [ConSection] if it has [TalnolorDataTypes.ConSectionType.CHECKIN] type; otherwise null.
     */
    var previousSection: ConSection? = null

    /** Header text of the previous section. */
    var previousHeader: Text? = null


    /**
     * The following [ConSection] if it has [TalnolorDataTypes.ConSectionType.CHECKOUT] type; otherwise null.
     */
    var nextSection: ConSection? = null

    /** Header text of the next section. */
    var nextHeader: Text? = null

    var hasPrevious = false
    var hasNext = false

    var isStandalone = false


    private var previousIndex: Int = 0
    private var nextIndex: Int = 0

        init {
            // The search starts after index; a section at index itself never counts as the journey
            // section.
            val sectionSize = connection.sections.size

            // Find the journey section that follows this section
            for (idx in (index + 1) until sectionSize) {
                if (connection.sections[idx] is JourneyConSection) {
                    journeySection = connection.sections[idx] as JourneyConSection
                    break
                }
            }

            endLocation = journeySection?.journey?.product
            // Stays null when no journey section follows, like endLocation.
            sectionTypeInfo = journeySection?.departure


            // The first section has no predecessor, so index - 1 is only read when index is above
            // 0.
            if (index != 0) {
                val candidate = connection.sections[index - 1]
                // Only a preceding check-in section is kept
                if (candidate.type == TalnolorDataTypes.ConSectionType.CHECKIN) {
                    previousSection = candidate
                    previousHeader = StringUtils.getConSectionHeaderText(candidate)
                }
            }

            // The last section has no successor, so index + 1 is only read before the end.
            if (index != sectionSize - 1) {
                val candidate = connection.sections[index + 1]
                // Only a following check-out section is kept
                if (candidate.type == TalnolorDataTypes.ConSectionType.CHECKOUT) {
                    nextSection = candidate
                    nextHeader = StringUtils.getConSectionHeaderText(candidate)
                }
            }


            hasPrevious = previousSection != null
            hasNext = nextSection != null
            // Standalone means a journey follows but no check-in or check-out section is next to
            // this one.
            isStandalone = journeySection != null && previousSection == null && nextSection == null

            // Without a neighbouring check-in or check-out section, navigation falls back to the
            // fixed card indexes instead of index - 1 or index + 1.
            previousIndex = if (hasPrevious) index - 1 else navigateCardFootwayTransferIndex
            nextIndex = if (hasNext) index+1 else navigateCardEntryExitIndex
        }

    override fun getHeaderText(progress: NavigationProgress): Text {
            val section = section
            val distance = StringUtils.getFormattedDistance(section.distance)


            // Walk and transfer headers always show distance and duration; other types use the
            // section header only as first or last section, and the change header otherwise.
            if (section.type == TalnolorDataTypes.ConSectionType.WALK || section.type == TalnolorDataTypes.ConSectionType.TRANSFER) {
                return Text.FromResource(R.string.haf_navigate_card_walk_head, distance, durationText)
            } else if (index == 0 || index == connection.sectionCount - 1) {
                return StringUtils.getConSectionHeaderText(section)
            }

            return Text.FromResource(R.string.haf_navigate_card_change_head, distance, durationText)
        }

    override fun getNextIndex(): Int {
        return nextIndex
    }

    override fun getPreviousIndex(): Int {
        return previousIndex
    }

    val durationText: Text.FromResource
        /**
         * @return duration of the corresponding section
         */
        get() {
            val section = section
            // A duration of -1 is shown as 0 minutes.
            val duration = if (section.durationMinutes == -1) 0 else section.durationMinutes
            val durationString = StringUtils.formatDurationPdb(
                duration,
                if (duration >= 60) StringUtils.DurationFormatType.SHORT else StringUtils.DurationFormatType.NORMAL
            )
            return Text.FromResource(R.string.haf_navigate_card_head_duration_format, durationString)
        }
}
