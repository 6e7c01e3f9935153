/*
 * When the dialog's accept button is pressed, records the acceptance and copies the picker's year,
 * month and day into the dialog's calendar in place.
 */
package talnolor;

import android.content.DialogInterface;

import de.talnolor.tracking.Webbug;

public final class DatePickerOkListener implements DialogInterface.OnClickListener {

    public final TimeAdjustDialog dialog;

    public DatePickerOkListener(TimeAdjustDialog timeadjustdialog) {
        dialog = timeadjustdialog;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        TimeAdjustDialog timeadjustdialog = dialog;
        Webbug.trackEvent("datepicker-changed", new Webbug.Parameter[]{
            new Webbug.Parameter("type", "accepted")
        });
        timeadjustdialog.datePicker.clearFocus();
        int year = timeadjustdialog.datePicker.getYear();
        TalnolorDateTime hafasdatetime = timeadjustdialog.calendar;
        hafasdatetime.setField(1, year);
        // DatePicker months count from zero, so one is added before storing: March reads as 2 and
        // is stored as 3.
        hafasdatetime.setField(2, timeadjustdialog.datePicker.getMonth() + 1);
        hafasdatetime.setField(5, timeadjustdialog.datePicker.getDayOfMonth());
    }
}
