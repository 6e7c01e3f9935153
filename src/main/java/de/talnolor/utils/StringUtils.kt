package de.talnolor.utils

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import android.text.format.DateFormat
import de.talnolor.common.R
import de.talnolor.utils.extension.DateFormatType
import talnolor.TalnolorDateTime
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale

/**
 * Texts the screens show for durations, distances and heights.
 */
object StringUtils {
    enum class DurationFormatType {
        /** e.g. "1 h 5 min" */
        NORMAL,

        /** e.g. "1:05 h" */
        SHORT,

        /** e.g. "1:05", for the narrow connection overview */
        CON_OVERVIEW
    }

    /** Joins a resource name prefix and a key, e.g. for names built from server categories. */
    @JvmStatic
    fun cat(prefix: String, key: String?): String = prefix + (key ?: "")

    /** Where [journey] runs to; [withArrow] puts the direction arrow before it. Empty without a destination. */
    fun getJourneyDirection(context: Context, journey: de.talnolor.data.Journey, withArrow: Boolean): String {
        val destination = journey.destination ?: return ""
        return if (withArrow) context.getString(R.string.haf_journey_direction, destination) else destination
    }

    /** Where the ride of [section] runs to; [withArrow] puts the direction arrow before it. */
    @JvmStatic
    @JvmOverloads
    fun getJourneyDirection(context: Context, section: de.talnolor.data.JourneyConSection, withArrow: Boolean = true): String =
        getJourneyDirection(context, section.journey, withArrow)

    /** Where the ride of [section] runs to; empty without a ride or destination. */
    @JvmStatic
    fun getJourneyDirection(section: de.talnolor.data.JourneyConSection?): String = section?.journey?.destination.orEmpty()

    /**
     * The figures of [section]'s travel: its duration ([withDuration]), distance ([withDistance],
     * where known) and climb ([withAltitude], where known); [display] joins them for the screen,
     * else for the screen reader.
     */
    @JvmStatic
    fun getTravelInfos(context: Context, section: de.talnolor.data.ConSection, withDuration: Boolean, withDistance: Boolean, withAltitude: Boolean, display: Boolean): String {
        val parts = ArrayList<String>()
        if (withDuration && section.durationMinutes >= 0) parts += formatDurationMinutes(context, section.durationMinutes)
        if (withDistance && section.distance > 0) parts += getFormattedDistance(context, section.distance)
        section.product.positiveAltitude?.takeIf { withAltitude }?.let { parts += getFormattedAltitude(context, it) }
        return parts.joinToString(if (display) ", " else "; ")
    }

    /** How often the line of [section] runs, as its journey's frequency tells; empty without one. */
    @JvmStatic
    fun getProductFrequencyText(context: Context, section: de.talnolor.data.ConSection): String {
        val frequency = (section as? de.talnolor.data.JourneyConSection)?.journey?.frequency ?: return ""
        return if (frequency.maxCycle > frequency.minCycle) {
            context.getString(R.string.haf_product_cycle_range, frequency.minCycle, frequency.maxCycle)
        } else {
            context.getString(R.string.haf_product_cycle, frequency.minCycle)
        }
    }

    /** A negative duration stands for an unknown one and gives an empty text. */
    @JvmStatic
    fun formatDurationMinutes(minutes: Int, type: DurationFormatType): Text {
        if (minutes < 0) return Text.FromString("")
        val hours = minutes / 60
        val rest = minutes % 60
        return when {
            hours == 0 -> Text.FromResource(R.string.haf_duration_minutes, minutes)
            type == DurationFormatType.SHORT -> Text.FromResource(R.string.haf_duration_short, hours, rest)
            type == DurationFormatType.CON_OVERVIEW -> Text.FromResource(R.string.haf_duration_overview, hours, rest)
            rest == 0 -> Text.FromResource(R.string.haf_duration_hours, hours)
            else -> Text.FromResource(R.string.haf_duration_hours_minutes, hours, rest)
        }
    }

    @JvmStatic
    @JvmOverloads
    fun formatDurationMinutes(context: Context, minutes: Int, type: DurationFormatType = DurationFormatType.NORMAL): String =
        formatDurationMinutes(minutes, type)[context].toString()

    /** Durations of the timetable data are coded as [days]HHMM, e.g. 10130 is one day 1:30. */
    @JvmStatic
    fun formatDurationPdb(duration: Int, type: DurationFormatType): Text =
        formatDurationMinutes(if (duration < 0) duration else pdbToMinutes(duration), type)

    @JvmStatic
    @JvmOverloads
    fun formatDurationPdb(context: Context, duration: Int, type: DurationFormatType = DurationFormatType.NORMAL): String =
        formatDurationPdb(duration, type)[context].toString()

    @JvmStatic
    fun pdbToMinutes(duration: Int): Int = duration / 10000 * 24 * 60 + duration / 100 % 100 * 60 + duration % 100

    /** Metres up to one kilometre, above that kilometres with one decimal. */
    @JvmStatic
    fun getFormattedDistance(meters: Int): Text =
        if (meters < 1000) {
            Text.FromResource(R.string.haf_distance_meters, meters)
        } else {
            Text.FromResource(R.string.haf_distance_kilometers, String.format(Locale.getDefault(), "%.1f", meters / 1000.0))
        }

    @JvmStatic
    fun getFormattedDistance(context: Context, meters: Int): String = getFormattedDistance(meters)[context].toString()

    @JvmStatic
    fun getFormattedAltitude(context: Context, meters: Int): String = context.getString(R.string.haf_altitude_meters, meters)

    /** The icon as a one-character text, to stand inline in a text; empty for no icon. */
    @JvmStatic
    fun getTextFromImage(context: Context, @DrawableRes resId: Int): CharSequence {
        if (resId == 0) return ""
        val drawable = ContextCompat.getDrawable(context, resId) ?: return ""
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        return SpannableString(" ").apply {
            setSpan(ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /** A date in the device's locale, written as the type says; the weekday only where the type keeps it. */
    @JvmStatic
    @JvmOverloads
    fun getNiceDate(context: Context, date: TalnolorDateTime, withYear: Boolean = false, type: DateFormatType = DateFormatType.NORMAL): String =
        getNiceDate(context, date, withYear, type != DateFormatType.SHORT_NODAY, type)

    @JvmStatic
    fun getNiceDate(context: Context, date: TalnolorDateTime, withYear: Boolean, withWeekday: Boolean, type: DateFormatType): String {
        val weekday = if (!withWeekday || type == DateFormatType.SHORT_NODAY) "" else if (type == DateFormatType.DESCRIPTION) "EEEE" else "EEE"
        val month = when (type) {
            DateFormatType.NORMAL -> "MMM"
            DateFormatType.DESCRIPTION -> "MMMM"
            else -> "M"
        }
        val locale = context.resources.configuration.locales[0]
        val pattern = DateFormat.getBestDateTimePattern(locale, weekday + month + "d" + if (withYear) "y" else "")
        return date.dateTime.format(DateTimeFormatter.ofPattern(pattern, locale))
    }

    /** The hint above data shown offline: as of [timestamp] (date and time) where it is known. */
    @JvmStatic
    fun getOfflineHintText(context: Context, timestamp: TalnolorDateTime?): String =
        if (timestamp == null) context.getString(R.string.haf_offline_hint)
        else context.getString(R.string.haf_offline_hint_as_of, getNiceDate(context, timestamp) + ", " + getNiceTime(context, timestamp))

    /** The time of day in the device's 12- or 24-hour setting. */
    @JvmStatic
    fun getNiceTime(context: Context, date: TalnolorDateTime): String =
        DateFormat.getTimeFormat(context).format(Date(date.toEpochMillis()))

    /**
     * A stop time (hhmm with the days in front as multiples of 2400, e.g. 2530 is 01:30 the next
     * day; negative when the stop has none) as text; [withDays] adds the day offset.
     */
    @JvmStatic
    fun getStopTime(context: Context, time: Int, withDays: Boolean): String {
        if (time < 0) return ""
        val days = time / 2400
        val text = String.format(java.util.Locale.getDefault(), "%02d:%02d", time % 2400 / 100, time % 100)
        return if (withDays && days > 0) "$text (+$days)" else text
    }
    /** The note shown below result lists; none when the app has no note text. */
    @JvmStatic
    fun getNoteText(context: Context): String? = context.getString(R.string.haf_result_note).takeIf { it.isNotEmpty() }

    /** The platform in the given format ("Pl. %s"); empty when there is none or it has no name to show. */
    @JvmStatic
    fun formatPlatform(context: Context, platform: de.talnolor.data.Platform?, format: Int): String {
        val name = platform?.getDisplayName()
        return if (name.isNullOrEmpty()) "" else context.getString(format, name)
    }

    /** The platform of [stop] for the screen reader ("Platform 3"), of its departure or arrival; null without one. */
    @JvmStatic
    fun getPlatformDescription(context: Context, stop: de.talnolor.data.RealtimeInfo, departure: Boolean): String? =
        formatPlatform(context, if (departure) stop.departurePlatform else stop.arrivalPlatform, R.string.haf_platform_format).takeIf { it.isNotEmpty() }

    /** As [formatPlatform]; the long words come with the format. */
    @JvmStatic
    fun formatPlatformLong(context: Context, platform: de.talnolor.data.Platform?, format: Int): String =
        formatPlatform(context, platform, format)

    /** As [formatPlatform], resolved when shown. */
    @JvmStatic
    fun formatPlatform(platform: de.talnolor.data.Platform?, format: Int): Text = object : Text() {
        override fun get(context: Context) = formatPlatform(context, platform, format)
    }

    /** As [getConSectionHeaderText], resolved when shown. */
    @JvmStatic
    fun getConSectionHeaderText(section: de.talnolor.data.ConSection): Text = object : Text() {
        override fun get(context: Context) = getConSectionHeaderText(context, section)
    }

    /** What heads a section: the ride's name, or for a walk (no name) the walk with its duration. */
    @JvmStatic
    fun getConSectionHeaderText(context: Context, section: de.talnolor.data.ConSection): String =
        section.name?.takeIf { it.isNotEmpty() }
            ?: context.getString(R.string.haf_section_walk, formatDurationMinutes(context, section.durationMinutes))
}
