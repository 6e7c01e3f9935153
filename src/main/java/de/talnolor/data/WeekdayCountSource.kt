package de.talnolor.data

/**
 * Operation days that can count how often a subscription would fire on each weekday.
 */
interface WeekdayCountSource : OperationDaysInfo {
    override fun getCountAtWeekdays(): IntArray = OperationDaysInfo.WeekdayCounts.computeCountAtWeekdays(this)
}
