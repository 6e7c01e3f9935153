/*
 * Drives a date-time button: clicking it opens a DateTimePickerDialog, and the date is read and
 * written only through a DateTimeProxy. The Builder collects context, fragment, proxy, formatter
 * and flags, and create passes them to the constructor, which rejects a missing proxy and
 * schedules a UI refresh. setDate writes to the proxy and then posts a ViewUpdateTask of type 1 to
 * the UI thread, as the constructor does.
 */
package talnolor;

import de.talnolor.app.MainConfig;
import android.content.Context;
import android.view.View;

import de.talnolor.ui.view.DateTimeButton;
import de.talnolor.utils.AppUtils;

public final class DateTimePicker {
    public final Context context;
    public final BaseScreenFragment fragment;
    public final DateFormatProvider dateFormatter;
    /**
     * Sole source and sink of the shown date; it is never null once construction succeeds.
     */
    public final DateTimeProxy proxy;
    public DateTimeButton dateButton;
    public final boolean nowEnabled;
    public final DateRange dateRange;
    /**
     * Passed to the dialog as departure visibility on every click.
     */
    public boolean requestNow;
    /**
     * Starts true and is passed to the dialog as arrival visibility on every click.
     */
    public boolean nowMode;
    // Short date format on the button, where space is tight.
    public boolean useShortFormat;

    /**
     * Each setter returns this so calls chain. Of the shown setters only setDateData supplies the
     * proxy, and create throws IllegalArgumentException without one.
     */
    public static final class Builder {
        public BaseScreenFragment fragment;
        public DateTimeProxy proxy;
        public DateFormatProvider dateFormatter;
        public DateRange dateRange = null;
        public boolean nowEnabled = false;
        public boolean spaceConstrained = false;
        /**
         * Defaults to true, so the dialog shows departure unless setRequestNow(false) is called.
         */
        public boolean requestNow = true;
        public final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setFragment(BaseScreenFragment fragment) {
            this.fragment = fragment;
            return this;
        }

        public Builder setRequestNow(boolean requestNow) {
            this.requestNow = requestNow;
            return this;
        }

        /** The picker shows and sets the date that the data keeps. */
        public Builder setDateData(final DateTimeData data) {
            // The proxy asks data on every call and caches nothing, so later changes to data
            // appear in the picker.
            this.proxy = new DateTimeProxy() {
                @Override
                public TalnolorDateTime getDate() {
                    return data.getDate();
                }

                @Override
                public void setDate(TalnolorDateTime date) {
                    data.setDate(date);
                }
            };
            return this;
        }

        public Builder setDateFormatter(DateFormatProvider dateFormatter) {
            this.dateFormatter = dateFormatter;
            return this;
        }

        public DateTimePicker create() {
            return new DateTimePicker(this);
        }
    }

    public final class ButtonClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            // The dialog opens at the proxy's current date. Its last argument is true when no
            // formatter is set or the formatter reports departure.
            DateTimePickerDialog dialog = new DateTimePickerDialog(context, new PickerResultHandler(DateTimePicker.this), proxy.getDate(), dateFormatter == null || dateFormatter.isDeparture());
            boolean requestNow = DateTimePicker.this.requestNow;
            boolean nowMode = DateTimePicker.this.nowMode;
            dialog.setDepartureVisible(requestNow);
            dialog.setArrivalVisible(nowMode);
            dialog.refresh();
            dialog.show();
        }
    }

    public DateTimePicker(Builder builder) {
        // Both flags start as true, unless the builder says otherwise for request now.
        this.requestNow = builder.requestNow;
        this.nowMode = true;
        DateTimeProxy dateTimeProxy = builder.proxy;
        // The fields are assigned only when a proxy exists, so a null proxy throws before any
        // refresh is posted.
        if (dateTimeProxy != null) {
            this.context = builder.context;
            this.fragment = builder.fragment;
            this.proxy = dateTimeProxy;
            this.dateFormatter = builder.dateFormatter;
            this.nowEnabled = builder.nowEnabled;
            this.dateRange = builder.dateRange;
            this.useShortFormat = builder.spaceConstrained;
            refreshUi();
            return;
        }
        throw new IllegalArgumentException("no null proxy allowed");
    }

    public final void setDate(TalnolorDateTime calendarTime) {
        // A null date is passed through unless the config flag is turned off; in that case a new
        // TalnolorDateTime is stored instead.
        if (calendarTime != null || MainConfig.instance.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true)) {
            this.proxy.setDate(calendarTime);
        } else {
            this.proxy.setDate(new TalnolorDateTime());
        }
        // The refresh runs after both branches, so the button always reflects the stored value.
        refreshUi();
    }

    public final void refreshUi() {
        AppUtils.runOnUiThread(new ViewUpdateTask(1, this));
    }
}
