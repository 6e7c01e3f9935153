/*
 * Reminder options for one connection and request. They come from an alert type, from a factory
 * that reads resources, or from parsing the string that serialize() produces. Parsing and
 * serializing use the same 18 fields in the same order, joined by "#=#", with booleans written as
 * "1" or "0" and minutes as decimal numbers.
 */
package talnolor;

import android.content.Context;

import de.talnolor.android.R;
import de.talnolor.data.Connection;

public final class ReminderSettings {
    public final Connection connection;
    public final ConnectionRequest connectionInfo;
    public boolean activeConnectionAlert = true;
    public AlertType alertType;
    public boolean boardEnabled = true;
    public boolean changeEnabled = true;
    public boolean leaveEnabled = true;
    public boolean boardAlert = true;
    public int boardMinutes = 5;
    public boolean silent = false;
    public boolean vibrate = true;
    public boolean sound = false;
    public int changeMinutes = 5;
    public boolean changeAlert = true;
    public int leaveMinutes = 5;
    public boolean leaveAlert = true;
    public boolean checkOutAlert = true;
    public int checkOutMinutes = 5;
    public boolean checkOutEnabled = false;
    public int checkOutLead = 0;

    public enum AlertType {
        DEFAULT,
        ACTIVE_CONNECTION_ALERT,
        CONNECTION_REMINDER
    }

    public ReminderSettings(Connection connection, ConnectionRequest connectionInfo, AlertType alertType) {
        this.alertType = alertType;
        this.connectionInfo = connectionInfo;
        this.connection = connection;
    }

    /**
     * Parses the serialize() format: part k of the split matches position k in serialize's array.
     * Fewer than 18 parts throw ArrayIndexOutOfBoundsException, a non-numeric minutes part throws
     * NumberFormatException, and an unknown first part makes valueOf throw
     * IllegalArgumentException. Any boolean part other than "1" reads as false.
     */
    public ReminderSettings(Connection connection, ConnectionRequest connectionInfo, String str) {
        this.connection = connection;
        this.connectionInfo = connectionInfo;
        // "#=#" holds no regex metacharacters, so split matches it literally.
        String[] strArrSplit = str.split("#=#");
        this.alertType = AlertType.valueOf(strArrSplit[0]);
        this.activeConnectionAlert = "1".equals(strArrSplit[1]);
        this.boardEnabled = "1".equals(strArrSplit[2]);
        this.changeEnabled = "1".equals(strArrSplit[3]);
        this.leaveEnabled = "1".equals(strArrSplit[4]);
        this.boardAlert = "1".equals(strArrSplit[5]);
        this.boardMinutes = Integer.parseInt(strArrSplit[6]);
        this.silent = "1".equals(strArrSplit[7]);
        this.vibrate = "1".equals(strArrSplit[8]);
        this.sound = "1".equals(strArrSplit[9]);
        this.changeMinutes = Integer.parseInt(strArrSplit[10]);
        this.changeAlert = "1".equals(strArrSplit[11]);
        this.leaveMinutes = Integer.parseInt(strArrSplit[12]);
        this.leaveAlert = "1".equals(strArrSplit[13]);
        this.checkOutAlert = "1".equals(strArrSplit[14]);
        this.checkOutMinutes = Integer.parseInt(strArrSplit[15]);
        this.checkOutEnabled = "1".equals(strArrSplit[16]);
        this.checkOutLead = Integer.parseInt(strArrSplit[17]);
    }

    /**
     * Builds settings of the given type, then overwrites fields from four minute values read from
     * resources. Each value sets a flag to true only when it is above zero and stores the same
     * number in the minutes field next to it; 0 gives a false flag and 0 minutes.
     * activeConnectionAlert is on only for ACTIVE_CONNECTION_ALERT. The enable, silent, vibrate,
     * sound and leave-alert flags get fixed values.
     */
    public static ReminderSettings fromResources(Context context, Connection connection, ConnectionRequest connectionInfo, AlertType alertType) {
        ReminderSettings reminderSettings = new ReminderSettings(connection, connectionInfo, alertType);
        int iReadMinutes = readMinutes(context, R.array.haf_push_reminder_time_board_minutes, R.integer.haf_push_reminder_time_board_minutes_default_index);
        int iReadMinutes2 = readMinutes(context, R.array.haf_push_reminder_time_change_minutes, R.integer.haf_push_reminder_time_change_minutes_default_index);
        int iReadMinutes3 = readMinutes(context, R.array.haf_push_reminder_time_leave_minutes, R.integer.haf_push_reminder_time_leave_minutes_default_index);
        int iReadMinutes4 = readMinutes(context, R.array.haf_push_reminder_time_check_out_minutes, R.integer.haf_push_reminder_time_check_out_minutes_default_index);
        reminderSettings.boardAlert = iReadMinutes > 0;
        reminderSettings.boardMinutes = iReadMinutes;
        reminderSettings.changeAlert = iReadMinutes2 > 0;
        reminderSettings.leaveMinutes = iReadMinutes2;
        reminderSettings.checkOutAlert = iReadMinutes3 > 0;
        reminderSettings.checkOutMinutes = iReadMinutes3;
        reminderSettings.checkOutEnabled = iReadMinutes4 > 0;
        reminderSettings.checkOutLead = iReadMinutes4;
        reminderSettings.activeConnectionAlert = alertType == AlertType.ACTIVE_CONNECTION_ALERT;
        reminderSettings.boardEnabled = false;
        reminderSettings.changeEnabled = true;
        reminderSettings.leaveEnabled = false;
        reminderSettings.silent = false;
        reminderSettings.vibrate = false;
        reminderSettings.sound = false;
        reminderSettings.leaveAlert = false;
        return reminderSettings;
    }

    /**
     * Picks the entry of int array i at the index stored in integer resource i2. For example,
     * array {0, 5, 10} with index 1 gives 5; an index past the end throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int readMinutes(Context context, int i, int i2) {
        return context.getResources().getIntArray(i)[context.getResources().getInteger(i2)];
    }

    public final String serialize() {
        String strConcat = "";
        // This array order is the order the parse constructor expects, so a new field must be
        // added at the same position in both. alertType must be non-null here, or toString throws.
        for (String str2 : new String[]{this.alertType.toString(), this.activeConnectionAlert ? "1" : "0", this.boardEnabled ? "1" : "0", this.changeEnabled ? "1" : "0", this.leaveEnabled ? "1" : "0", this.boardAlert ? "1" : "0", String.valueOf(this.boardMinutes), this.silent ? "1" : "0", this.vibrate ? "1" : "0", this.sound ? "1" : "0", String.valueOf(this.changeMinutes), this.changeAlert ? "1" : "0", String.valueOf(this.leaveMinutes), this.leaveAlert ? "1" : "0", this.checkOutAlert ? "1" : "0", String.valueOf(this.checkOutMinutes), this.checkOutEnabled ? "1" : "0", String.valueOf(this.checkOutLead)}) {
            // The separator is skipped while the result is still empty, so "#=#" appears only
            // between values. An instance made with DEFAULT and left unchanged gives
            // "DEFAULT#=#1#=#1#=#1#=#1#=#1#=#5#=#0#=#1#=#0#=#5#=#1#=#5#=#1#=#1#=#5#=#0#=#0".
            if (strConcat.length() > 0) {
                strConcat = strConcat.concat("#=#");
            }
            strConcat = MapUtils.concat(strConcat, str2);
        }
        return strConcat;
    }
}
