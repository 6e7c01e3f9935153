/*
 * Wraps a ZonedDateTime and gives Calendar-style access to it. An instance can be built from epoch
 * milliseconds, from a day count plus an HHMM time relative to EPOCH_BASE, from ISO text, or from
 * the current time. Mutators replace dateTime with a new immutable value, so copies never see each
 * other's changes. Comparisons are either precise ZonedDateTime ordering or whole elapsed minutes,
 * and the past and future checks use whole minutes.
 */
package talnolor

import de.talnolor.utils.DateTimeUtils
import kotlinx.serialization.Serializable
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoField
import java.time.temporal.ChronoUnit
import java.util.Calendar
import java.util.Locale

@Serializable(TalnolorDateTimeSerializer::class)
class TalnolorDateTime(var dateTime: ZonedDateTime) {
    constructor() : this(0)
    // The argument is ignored; the current date and time is used.
    constructor(i: Int) : this(DateTimeUtils.newDateTime())
    constructor(l: Long) : this(ZonedDateTime.ofInstant(Instant.ofEpochMilli(l), ZoneId.systemDefault()))
    // i2 is a time as [days]HHMM; hours of 24 and more roll over into further days.
    constructor(i: Int, i2: Int) : this(EPOCH_BASE
        .plusDays((i + i2 / 10000 + ((i2 / 100) % 100) / 24).toLong())
        .withHour(((i2 / 100) % 100) % 24)
        .withMinute(i2 % 100))
    constructor(cal: TalnolorDateTime) : this(cal.dateTime)

    companion object {
        private val EPOCH_BASE = ZonedDateTime.of(1979, 12, 31, 0, 0, 0, 0, ZoneId.systemDefault())

        @JvmStatic
        fun isInPast(hd: TalnolorDateTime): Boolean {
            // Only whole minutes count here, so a time 59 seconds ago is treated as now, not the
            // past.
            return hd.compareDateTime(DateTimeUtils.newDateTime(), false) < 0
        }

        fun parse(text: String): TalnolorDateTime {
            // Text without a T gets midnight appended, so a date alone parses as local midnight in
            // the system zone. Any other text that is not an ISO local date-time throws.
            val dateTimeText = if (text.contains("T")) text else text + "T00:00:00"
            val date = DateTimeFormatter.ISO_LOCAL_DATE_TIME
                .parse(dateTimeText, LocalDateTime::from)
                .atZone(ZoneId.systemDefault())

            return TalnolorDateTime(date)
        }
    }

    fun addDays(days: Int) {
        dateTime = dateTime.plusDays(days.toLong())
    }

    fun addHours(hours: Int) {
        dateTime = dateTime.plusHours(hours.toLong())
    }

    fun addMinutes(minutes: Int) {
        dateTime = dateTime.plusMinutes(minutes.toLong())
    }

    @JvmOverloads
    fun compareDateTime(other: ZonedDateTime, preferPreciseValue: Boolean = false): Int {
        return if (preferPreciseValue) {
            dateTime.compareTo(other)
        } else {
            // MINUTES.between truncates: a time 90 seconds later gives 1, while 30 seconds later
            // gives 0 and is reported as equal.
            ChronoUnit.MINUTES.between(other, dateTime).compareTo(0)
        }
    }

    fun compareToDateTime(other: TalnolorDateTime): Int {
        return dateTime.compareTo(other.dateTime)
    }

    override fun equals(other: Any?): Boolean {
        // The zones must match too, so one instant expressed in two zones is not equal.
        return other is TalnolorDateTime && other.dateTime == dateTime
    }

    fun formatPattern(pattern: String, locale: Locale): String {
        return DateTimeFormatter.ofPattern(pattern).withLocale(locale).format(dateTime)
    }

    /**
     * Takes Calendar constants but returns java.time numbering. MONTH is 1–12, and DAY_OF_WEEK
     * runs from 1 for Monday to 7 for Sunday, unlike Calendar's own values.
     */
    fun getField(field: Int): Int {
        return when (field) {
            Calendar.YEAR -> dateTime.year
            Calendar.MONTH -> dateTime.monthValue
            Calendar.DATE -> dateTime.dayOfMonth
            Calendar.DAY_OF_WEEK -> dateTime.dayOfWeek.value
            Calendar.HOUR_OF_DAY -> dateTime.hour
            Calendar.MINUTE -> dateTime.minute
            Calendar.SECOND -> dateTime.second
            Calendar.MILLISECOND -> dateTime.nano / 1_000_000
            else -> throw IllegalArgumentException("Field $field does not exist.")
        }
    }

    /**
     * Counts whole days, truncated, and is negative before the base.
     */
    val daysSinceEpochBase: Int
        get() = ChronoUnit.DAYS.between(EPOCH_BASE, dateTime).toInt()

    override fun hashCode(): Int {
        return dateTime.hashCode()
    }

    fun differenceInMinutes(other: TalnolorDateTime): Long {
        // Each side is cut to whole minutes first, so 12:00:59 and 12:01:00 differ by 1.
        return toEpochMillis() / 60_000 - other.toEpochMillis() / 60_000
    }

    @JvmOverloads
    fun formatDateTime(preferPreciseValue: Boolean = false): String {
        return if (preferPreciseValue) {
            DateTimeUtils.dateHourMinuteSecondFormatter.format(dateTime)
        } else {
            DateTimeUtils.dateHourMinuteFormatter.format(dateTime)
        }
    }

    fun formatHourMinute(): String {
        return DateTimeUtils.hourMinuteFormatter.format(dateTime)
    }

    fun toEpochMillis(): Long {
        return dateTime.toInstant().toEpochMilli()
    }

    val hourMinuteValue: Int
        get() = getField(Calendar.HOUR_OF_DAY) * 100 + getField(Calendar.MINUTE)

    fun getOffsetMillisAt(epochMillis: Long): Int {
        val currentTimezone = dateTime.zone
        // Returns the zone's offset at that instant in milliseconds; for example, +01:00 gives
        // 3_600_000.
        return ZonedDateTime.ofInstant(Instant.ofEpochMilli(epochMillis), currentTimezone).offset.totalSeconds * 1_000
    }

    @JvmOverloads
    fun isBeforeDateTime(other: TalnolorDateTime, preferPreciseValue: Boolean = false): Boolean {
        return compareDateTime(other.dateTime, preferPreciseValue) < 0
    }

    fun isNotInFuture(): Boolean {
        return compareDateTime(DateTimeUtils.newDateTime(), false) <= 0
    }

    fun setField(field: Int, value: Int) {
        // Most fields add the difference from the current value, so out-of-range values roll over.
        // For example, MONTH 14 set from March adds 11 months, landing in the next year's February
        // with the day clamped to that month's length. YEAR and DAY_OF_WEEK (ISO 1–7 within the
        // current Monday-based week) throw instead when out of range.
        dateTime = when (field) {
            Calendar.YEAR -> dateTime.withYear(value)
            Calendar.MONTH -> dateTime.plusMonths(value.toLong() - dateTime.monthValue)
            Calendar.DATE -> dateTime.plusDays(value.toLong() - dateTime.dayOfMonth)
            Calendar.DAY_OF_WEEK -> dateTime.with(ChronoField.DAY_OF_WEEK, value.toLong())
            Calendar.HOUR_OF_DAY -> dateTime.plusHours(value.toLong() - dateTime.hour)
            Calendar.MINUTE -> dateTime.plusMinutes(value.toLong() - dateTime.minute)
            Calendar.SECOND -> dateTime.plusSeconds(value.toLong() - dateTime.second)
            // Replaces the whole nano part, so any digits below a millisecond are dropped.
            Calendar.MILLISECOND -> dateTime.plusNanos(value.toLong() * 1_000_000 - dateTime.nano)
            else -> throw IllegalArgumentException("Field $field does not exist.")
        }
    }

    fun setEpochMillis(epochMillis: Long) {
        // Keeps the current zone, whereas the Long constructor uses the system zone.
        dateTime = ZonedDateTime.ofInstant(Instant.ofEpochMilli(epochMillis), dateTime.zone)
    }

    fun withHhmm(hhmm: Int): TalnolorDateTime {
        // Returns a new instance and leaves this one unchanged. Seconds become zero, and the zone
        // comes from EPOCH_BASE rather than from this instance.
        return TalnolorDateTime(daysSinceEpochBase, hhmm)
    }

    override fun toString(): String {
        return formatDateTime()
    }
}
