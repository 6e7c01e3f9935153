package de.talnolor.utils.extension

/** How a date is written: on buttons, in short lists, without the weekday, or for screen readers. */
enum class DateFormatType {
    NORMAL,
    SHORT,
    SHORT_NODAY,
    DESCRIPTION
}
