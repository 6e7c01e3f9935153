package de.talnolor.utils

import de.talnolor.data.ConSection
import de.talnolor.data.Connection
import talnolor.TalnolorDateTime
import talnolor.TimeUtils
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

object CalendarUtils {

    /** Dates of RSS feeds (RFC 822, e.g. "Mon, 14 Dec 2026 08:30:00 +0100"); null when unreadable. */
    @JvmStatic
    fun convRFC822ToMyCalendar(text: String?): TalnolorDateTime? {
        if (text.isNullOrBlank()) return null
        return try {
            TalnolorDateTime(ZonedDateTime.parse(text.trim(), DateTimeFormatter.RFC_1123_DATE_TIME))
        } catch (e: Exception) {
            null
        }
    }

    /** Minutes from the hhmm time [from] to the hhmm time [to]. */
    @JvmStatic
    fun getTimeDiff(from: Int, to: Int): Int = (to / 100 * 60 + to % 100) - (from / 100 * 60 + from % 100)

    /** When [section] departs (or, with false, arrives), on the connection's day. */
    @JvmStatic
    fun getSectionCalendar(connection: Connection, section: ConSection, departure: Boolean): TalnolorDateTime =
        connection.departureDate.withHhmm(TimeUtils.toHhmm(if (departure) section.departure else section.arrival, departure))
}
