/*
 * Handles a click on a grid cell. It builds a month from the cell's position and the picker's
 * current month number, clamps that month into the constraint's allowed range, and passes it to
 * the picker.
 */
package talnolor;

import android.view.View;

import java.util.Calendar;

public final class DateSelectionClickListener implements View.OnClickListener {
    public final YearAdapter calendar;
    public final int position;

    public DateSelectionClickListener(YearAdapter yearAdapter, int i) {
        this.calendar = yearAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        YearAdapter adapter = this.calendar;
        // The month number is taken from the picker's current month, and the cell's position is
        // the first argument of CalendarMonth.create.
        int monthNumber = adapter.materialCalendar.n.month;
        CalendarMonth month = CalendarMonth.create(this.position, monthNumber);
        com.google.android.material.datepicker.c mcd = adapter.materialCalendar;
        com.google.android.material.datepicker.a calendarsConstraint = mcd.l;
        CalendarMonth firstMonth = calendarsConstraint.i;
        Calendar firstCalendar = firstMonth.calendar;
        Calendar monthCalendar = month.calendar;
        // The month is clamped: if it lies before the constraint's first month, the first month is
        // used; if it lies after the last month, the last month is used.
        if (monthCalendar.compareTo(firstCalendar) < 0) {
            month = firstMonth;
        } else {
            CalendarMonth lastMonth = calendarsConstraint.j;
            if (monthCalendar.compareTo(lastMonth.calendar) > 0) {
                month = lastMonth;
            }
        }

        mcd.j(month);
        mcd.k(1);
    }
}
