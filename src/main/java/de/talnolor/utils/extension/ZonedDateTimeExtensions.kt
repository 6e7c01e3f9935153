package de.talnolor.utils.extension

import android.content.Context
import de.talnolor.utils.StringUtils
import java.time.ZonedDateTime
import talnolor.TalnolorDateTime

/** The date as the app writes it (StringUtils.getNiceDate), in [type]'s format, NORMAL when none. */
fun ZonedDateTime.getDateString(context: Context, type: DateFormatType?, withYear: Boolean, withWeekday: Boolean): String =
    StringUtils.getNiceDate(context, TalnolorDateTime(this), withYear, withWeekday, type ?: DateFormatType.NORMAL)

/** The time of day in the device's 12- or 24-hour setting. */
fun ZonedDateTime.getTimeString(context: Context): String = StringUtils.getNiceTime(context, TalnolorDateTime(this))
