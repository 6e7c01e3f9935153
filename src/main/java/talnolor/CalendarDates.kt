/*
 * Turns calendar fields or epoch milliseconds into DateTime values using a GMT calendar with the
 * root locale. fromFields and fromMillis each build a fresh calendar and hand it to toDateTime,
 * which applies the millis when given, reads every field back and adds the zone offset to the
 * millis.
 */
package talnolor

import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import io.ktor.util.date.Month

object CalendarDates {
    val GMT: TimeZone = TimeZone.getTimeZone("GMT")

    fun fromFields(second: Int, minute: Int, hour: Int, day: Int, month: Month, year: Int): DateTime {
        val cal = Calendar.getInstance(GMT, Locale.ROOT)
        cal.set(Calendar.YEAR, year)
        cal.set(Calendar.MONTH, month.ordinal)
        cal.set(Calendar.DAY_OF_MONTH, day)
        cal.set(Calendar.HOUR_OF_DAY, hour)
        cal.set(Calendar.MINUTE, minute)
        cal.set(Calendar.SECOND, second)
        // Clears the milliseconds left over from the current time that getInstance starts with.
        cal.set(Calendar.MILLISECOND, 0)
        return CalendarDates.toDateTime(cal, null)
    }

    fun fromMillis(millis: Long?): DateTime {
        val cal = Calendar.getInstance(GMT, Locale.ROOT)
        return CalendarDates.toDateTime(cal, millis)
    }

    fun toDateTime(cal: Calendar, millis: Long?): DateTime {
        if (millis != null) {
            cal.timeInMillis = millis
        }
        val offset = cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET)
        val second = cal.get(Calendar.SECOND)
        val minute = cal.get(Calendar.MINUTE)
        val hour = cal.get(Calendar.HOUR_OF_DAY)
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7; adding 5 modulo 7 maps Monday to index 0
        // and Sunday to index 6.
        val weekday = Weekday.values()[(cal.get(Calendar.DAY_OF_WEEK) + 7 - 2) % 7]
        val day = cal.get(Calendar.DAY_OF_MONTH)
        val dayOfYear = cal.get(Calendar.DAY_OF_YEAR)
        val month = Month.values()[cal.get(Calendar.MONTH)]
        val year = cal.get(Calendar.YEAR)
        return DateTime(second, minute, hour, weekday, day, dayOfYear, month, year, cal.timeInMillis + offset)
    }
}
