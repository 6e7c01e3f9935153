/*
 * Holds a replaceable clock and a family of java.time formatters for local dates, times and
 * offsets. The formatters build on each other: the date-time ones put an ISO date and a 'T' before
 * a time-only formatter, and dateTimeNoMillisFormatter adds an offset id after that.
 * currentTimeMillis and newDateTime both read the shared clock, so setClock changes what both
 * return until setSystemClock restores the default-zone system clock.
 */
package de.talnolor.utils

import java.time.Clock
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeFormatterBuilder
import java.time.temporal.ChronoField

object DateTimeUtils {
    /**
     * Shared by every caller in the process; only setClock and setSystemClock replace it.
     */
    private var clock: Clock = Clock.systemDefaultZone()

    /**
     * The optional section is never closed, so it runs to the end: when parsing, "10:15" and
     * "10:15:30" are both accepted.
     */
    val hourMinuteSecondFormatter: DateTimeFormatter = DateTimeFormatterBuilder()
        .parseCaseInsensitive()
        .appendValue(ChronoField.HOUR_OF_DAY, 2)
        .appendLiteral(':')
        .appendValue(ChronoField.MINUTE_OF_HOUR, 2)
        .optionalStart()
        .appendLiteral(':')
        .appendValue(ChronoField.SECOND_OF_MINUTE, 2)
        .toFormatter()

    val hourMinuteFormatter: DateTimeFormatter = DateTimeFormatterBuilder()
        .parseCaseInsensitive()
        .appendValue(ChronoField.HOUR_OF_DAY, 2)
        .appendLiteral(':')
        .appendValue(ChronoField.MINUTE_OF_HOUR, 2)
        .toFormatter()

    @JvmStatic
    val dateHourMinuteSecondFormatter: DateTimeFormatter = DateTimeFormatterBuilder()
        .parseCaseInsensitive()
        .append(DateTimeFormatter.ISO_LOCAL_DATE)
        .appendLiteral('T')
        .append(hourMinuteSecondFormatter)
        .toFormatter()

    val dateHourMinuteFormatter: DateTimeFormatter = DateTimeFormatterBuilder()
        .parseCaseInsensitive()
        .append(DateTimeFormatter.ISO_LOCAL_DATE)
        .appendLiteral('T')
        .append(hourMinuteFormatter)
        .toFormatter()

    /**
     * appendOffsetId adds an ISO offset such as +01:00, or Z for zero, after the seconds-optional
     * date-time.
     */
    val dateTimeNoMillisFormatter: DateTimeFormatter = DateTimeFormatterBuilder()
        .parseCaseInsensitive()
        .append(dateHourMinuteSecondFormatter).appendOffsetId().toFormatter()

    /**
     * The time after 'T' is optional, so a bare ISO date parses as well as a date with a time.
     */
    val localDateOptionalTimeParser: DateTimeFormatter = DateTimeFormatterBuilder()
        .parseCaseInsensitive()
        .append(DateTimeFormatter.ISO_LOCAL_DATE)
        .optionalStart()
        .appendLiteral('T')
        .append(DateTimeFormatter.ISO_LOCAL_TIME)
        .toFormatter()

    // Accepts offsets written as +HH:MM, +HHMM, +HH or Z
    val isoOffsetDateTimeParser: DateTimeFormatter = DateTimeFormatterBuilder()
        .append(DateTimeFormatter.ISO_LOCAL_DATE_TIME)
        .optionalStart()
        .appendOffset("+HH:MM", "+00:00")
        .optionalEnd()
        .optionalStart()
        .appendOffset("+HHMM", "+0000")
        .optionalEnd()
        .optionalStart()
        .appendOffset("+HH", "Z")
        .optionalEnd()
        .toFormatter()

    /**
     * A getter rather than a stored value, so each read asks whatever clock is current at that
     * moment.
     */
    @JvmStatic
    val currentTimeMillis: Long
        get() = clock.millis()

    @JvmStatic
    fun newDateTime(): ZonedDateTime {
        return ZonedDateTime.now(clock)
    }

    /**
     * The swap is global and lasts until setSystemClock is called.
     */
    @JvmStatic
    fun setClock(newClock: Clock) {
        clock = newClock
    }

    @JvmStatic
    fun setSystemClock() {
        clock = Clock.systemDefaultZone()
    }
}
