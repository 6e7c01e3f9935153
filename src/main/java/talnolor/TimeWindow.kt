package talnolor

/**
 * When a line subscription pushes: its line, the weekdays and, when set, the daily hours from
 * [from] to [to] (the time of day of a date of day 0; day 1 at 00:00 is midnight at the end).
 */
class TimeWindow(val lineId: String, val from: TalnolorDateTime?, val to: TalnolorDateTime?, private val weekdays: BooleanArray) {
    /** Monday first, one flag per weekday. */
    fun getSelectedWeekdays(): BooleanArray = weekdays
}
