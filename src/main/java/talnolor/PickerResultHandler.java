package talnolor;

/**
 * Takes the picker dialog's result: the direction goes to the format provider, the date to the
 * proxy (through setDate, which also refreshes the button).
 */
public final class PickerResultHandler implements DateTimeCallback {
    public final DateTimePicker picker;

    public PickerResultHandler(DateTimePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onDateTimeSet(TalnolorDateTime date, boolean departure) {
        if (picker.dateFormatter != null) {
            picker.dateFormatter.setDeparture(departure);
        }
        picker.setDate(date);
    }
}
