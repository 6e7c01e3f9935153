/*
 * Builds the display and accessibility state for one station board row from a StationBoardEntry.
 * The departure flag picks whether each derived field reads the departure or the arrival side of
 * the entry's origin stop. Most values are computed once in init. The time-view configs and the
 * spoken descriptions are lazy, so they read fields only after init has assigned them.
 * buildContentDescription joins the time, status, stop, direction, platform and journey texts into
 * one spoken string. Subclasses supply update and may extend updateHighlighted.
 */
package talnolor

import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View

import de.talnolor.android.R
import de.talnolor.data.RealtimeInfo
import de.talnolor.ui.view.StopTimeView
import de.talnolor.utils.ProductResourceProvider
import de.talnolor.utils.RealtimeFormatter
import de.talnolor.utils.StringUtils

/**
 * The departure flag decides which side of the origin stop every derived field reads: times,
 * platform and the platform-change flag.
 */
abstract class StationBoardItem(
        val formatter: DataAdapter,
        val entry: StationBoardEntry,
        val departure: Boolean, //departure = false: arrival board
        var highlighted: Boolean,
        val showDetails: Boolean
) : ListItem {
    var clickListener: View.OnClickListener? = null
    val journeyText: LocationListAdapter<*>?
    val hasJourneyText: Boolean
    val journeyInfoText: LocationListAdapter<*>?
    val hasJourneyInfo: Boolean
    val journey: RealtimeInfo
    val stopName: String
    @JvmField
    val sortTime: Int
    val platformChanged: Boolean
    val platformText: String?
    val hasPlatform: Boolean
    val arrivalTimeView: Lazy<StopTimeView.Config>
    val departureTimeView: Lazy<StopTimeView.Config>
    val directionText: CharSequence?
    val productIcon: Drawable?
    val hasProductIcon: Boolean

    @JvmField
    var visible: Boolean

    @JvmField
    val countdownReferenceDays: Int
    val stableId: Int
    val arrivalDescription: Lazy<String>
    val departureDescription: Lazy<String>
    abstract fun update()
    open fun updateHighlighted(highlighted: Boolean) {
        this.highlighted = highlighted
    }

    init {
        // Both journey text adapters are built from the origin stop with different message keys.
        // Each has-flag is true only when its adapter reports at least one entry.
        journeyText = entry?.let { LocationListAdapter(formatter.context, MessageProvider.getInstance(formatter.context).getMessages("StationBoardJourney"), it.origin, false) }
        hasJourneyText = journeyText?.getCount()?.let { it > 0 } ?: false
        journeyInfoText = entry?.let { LocationListAdapter(formatter.context, MessageProvider.getInstance(formatter.context).getMessages("StationBoardJourneyInfo"), it.origin, false) }
        hasJourneyInfo = journeyInfoText?.getCount()?.let { it > 0 } ?: false
        journey = entry.origin
        stopName = formatter.context.resources.getString(
                if (departure) R.string.haf_descr_departure_station else R.string.haf_descr_arrival_station,
                journey.location.name
        )
        // Uses the planned time of the chosen side, not the real-time field, so ordering ignores
        // delays.
        sortTime = if (departure) journey.departureTime else journey.arrivalTime
        platformChanged = if (departure) journey.departurePlatformChanged else journey.arrivalPlatformChanged
        platformText = StringUtils.formatPlatform(
                formatter.context,
                if (departure) journey.departurePlatform else journey.arrivalPlatform,
                de.talnolor.common.R.string.haf_descr_platform
        )
        // TextUtils.isEmpty treats null and "" alike, so hasPlatform is false for both.
        hasPlatform = !TextUtils.isEmpty(platformText)
        // The lazy configs read countdownReferenceDays only on first access, after init assigns it
        // further down. If they were evaluated eagerly here, they would see the JVM default of 0.
        arrivalTimeView = lazy { StopTimeView.Config(journey, departure, true, countdownReferenceDays) }
        departureTimeView = lazy { StopTimeView.Config(journey, departure, false, countdownReferenceDays) }
        directionText = StringUtils.getJourneyDirection(formatter.context, entry.destination, departure)
        productIcon = ProductResourceProvider(formatter.context, entry.destination).drawable
        hasProductIcon = productIcon != null
        visible = true
        // The day count of the entry's date, used as the countdown reference in the time views and
        // the descriptions.
        countdownReferenceDays = entry.dateTime.daysSinceEpochBase
        // The id combines the journey handle of the destination, the stop name and the concrete subclass name, so
        // two item types for the same journey and stop get different ids; hash collisions remain
        // possible.
        stableId = "${entry.destination.handle}${journey.location.name}${javaClass.kotlin.qualifiedName}".hashCode()
        // These are lazy because buildContentDescription reads the item's fields, which must all
        // be set first. arrivalDescription uses countdown wording; departureDescription uses
        // clock-time wording.
        arrivalDescription = lazy { buildContentDescription(this, true) }
        departureDescription = lazy { buildContentDescription(this, false) }
    }

    companion object {
        @JvmStatic
        fun buildContentDescription(item: StationBoardItem, countdown: Boolean): String {
            val journeyText = item.journeyText
            val formatter = item.formatter
            val entry = item.entry
            val stop = entry.origin
            val departure = item.departure
            val context = formatter.context
            // Starts with the board heading, then appends time, cancellation, stop, direction,
            // platform, change note, optional station name and journey texts, separated by spaces
            // or "; ".
            val builder = SpannableStringBuilder(context.getString(
                    if (departure) R.string.haf_descr_stationlist_departures else R.string.haf_descr_stationlist_arrivals
            ))
            val realtimeFormatter = RealtimeFormatter(context)
            // The countdown wording is computed against the entry's day rather than a default
            // reference.
            realtimeFormatter.setCountdownReferenceDays(item.countdownReferenceDays)
            builder.append(" ")
            val time = if (departure) stop.departureTime else stop.arrivalTime
            val realTime = if (departure) stop.departureRealTime else stop.arrivalRealTime
            builder.append(if (countdown) realtimeFormatter.getCountdownDescription(time, realTime) else realtimeFormatter.getTimeDescription(time, realTime))
            // The cancellation note is added when either the arrival or the departure at the stop
            // is canceled, whichever board side this is.
            builder.append(" ").append(
                    if (!stop.arrivalCanceled && !stop.departureCanceled) ""
                    else context.getString(R.string.haf_descr_conn_connection_canceled) + " "
            )
            val location = stop.location
            builder.append(AccessibilityTexts.stopDescription(context, location, entry)).append(": ")
            builder.append(AccessibilityTexts.directionDescription(context, entry.destination, departure)).append(" ")
            val platformDescription = StringUtils.getPlatformDescription(context, stop, departure)
            if (!TextUtils.isEmpty(platformDescription)) {
                builder.append(" ").append(platformDescription)
            }
            // The platform-change note follows the platform description. When the platform is
            // unchanged, only the surrounding spaces are appended.
            builder.append(" ")
                    .append(if (item.platformChanged) context.getString(R.string.haf_descr_conn_connection_platform_changed) else "")
                    .append(" ")
            // With showDetails, the station name is repeated in the same wording as stopName.
            builder.append(
                    if (item.showDetails) "; " + context.resources.getString(
                            if (departure) R.string.haf_descr_departure_station else R.string.haf_descr_arrival_station,
                            location.name
                    ) else ""
            )
            // The journey info text comes before the journey text. Each is skipped only when its
            // adapter is null, not when it is empty.
            item.journeyInfoText?.let { builder.append("; ").append(it.getContentDescription()) }
            journeyText?.let { builder.append("; ").append(it.getContentDescription()) }
            return builder.toString()
        }
    }
}
