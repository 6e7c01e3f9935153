/*
 * Counts, for each of the seven weekday slots, how many selectable days a timetable has, working
 * from its begin date and a string with one character per day.
 * WeekdayCounts.computeCountAtWeekdays reads the bitfield and the begin date through the interface
 * getters.
 */
package de.talnolor.data;

import talnolor.TalnolorDateTime;

public interface OperationDaysInfo {
    String getOperationDaysText();

    TalnolorDateTime getAboStartDate();

    TalnolorDateTime getTimetableBegin();

    TalnolorDateTime getTimetableEnd();

    String getSelectableWeekdaysBitfield();

    int[] getCountAtWeekdays();

    final class WeekdayCounts {
        public static int[] computeCountAtWeekdays(OperationDaysInfo operationDaysInfo) {
            String selectableWeekdaysBitfield = operationDaysInfo.getSelectableWeekdaysBitfield();
            TalnolorDateTime timetableBegin = operationDaysInfo.getTimetableBegin();
            // Without a begin date or a bitfield, the result stays seven zeros.
            Integer beginDay = timetableBegin != null ? timetableBegin.getDaysSinceEpochBase() : null;
            int[] result = new int[]{0, 0, 0, 0, 0, 0, 0};
            if (selectableWeekdaysBitfield != null && beginDay != null) {
                // Days whose index in the bitfield is below this day number minus beginDay are
                // skipped.
                int daysSinceEpochBase = new TalnolorDateTime(0).getDaysSinceEpochBase();
                int i = 0;
                // The bitfield is walked in blocks of seven, so i + j is the position of a day and
                // j is that day's distance from the first weekday of the block.
                while (i < selectableWeekdaysBitfield.length()) {
                    for (int j = 0; j < 7; ++j) {
                        int k = i + j;
                        if (k >= selectableWeekdaysBitfield.length())
                            break;
                        // The slot is the begin day's slot shifted by j and wrapped. For example,
                        // beginDay 10 gives 10 % 7 = 3, and j = 5 gives 8, which becomes slot 1.
                        int dayOfWeekIndex = beginDay % 7 + j;
                        if (dayOfWeekIndex >= 7)
                            dayOfWeekIndex -= 7;
                        // Only '1' days are counted, and only from the offset of day
                        // TalnolorDateTime(0) relative to beginDay onward.
                        if (selectableWeekdaysBitfield.charAt(k) == '1' && k >= daysSinceEpochBase - beginDay) {
                            ++result[dayOfWeekIndex];
                        }
                    }
                    i += 7;
                }
            }
            return result;
        }
    }
}
