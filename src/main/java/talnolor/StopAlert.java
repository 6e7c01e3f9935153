package talnolor;

import android.content.Context;

import de.talnolor.android.R;
import de.talnolor.data.ConSection;
import de.talnolor.data.Connection;
import de.talnolor.data.RealtimeInfo;

/**
 * One alarm of a connection alert: boarding at a section's departure stop or leaving at its arrival
 * stop, minutesBefore ahead of the time there.
 */
public final class StopAlert {
    public final Connection connection;
    public final int section;
    public final boolean isBoardingStop;
    public final int minutesBefore;
    public final TalnolorDateTime targetTime;
    // What the notification says; written now, while the connection is at hand.
    public final String message;
    private final String id;

    public StopAlert(Context context, Connection con, int section, boolean isBoardingStop, int minutesBefore,
                     boolean activeConnectionAlert, boolean alarmBoarding, boolean isArrivalAlarm, boolean firstAlert,
                     boolean isLastSection, ReminderSettings.AlertType alertType) {
        this.connection = con;
        this.section = section;
        this.isBoardingStop = isBoardingStop;
        this.minutesBefore = minutesBefore;
        ConSection conSection = con.getSection(section);
        this.targetTime = getTargetTime(con, conSection, isBoardingStop, isArrivalAlarm);
        RealtimeInfo stop = isBoardingStop ? conSection.getDeparture() : conSection.getArrival();
        this.message = context.getString(isBoardingStop ? R.string.haf_push_reminder_board_text : R.string.haf_push_reminder_leave_text,
                conSection.getName(), targetTime.formatHourMinute(), stop.location.getName());
        // The fields that ConnectionAlertManager.isAlertStored reads back: target time at 2, the
        // section at 4, the minutes at 6, the type at 10 and the connection's checksum at 11.
        this.id = String.join("#=#", flag(firstAlert), flag(isLastSection), targetTime.toString(), flag(isBoardingStop),
                String.valueOf(section), flag(activeConnectionAlert), String.valueOf(minutesBefore), flag(alarmBoarding),
                flag(isArrivalAlarm), stop.location.getName(), alertType.toString(), con.getChecksum());
    }

    private static String flag(boolean value) {
        return value ? "1" : "0";
    }

    public String getId() {
        return id;
    }

    /**
     * The time at the stop on the connection's day, the real-time one where known: the departure at a
     * boarding stop (its arrival for an arrival alarm, if the ride stops there before), else the arrival.
     */
    public static TalnolorDateTime getTargetTime(Connection con, ConSection section, boolean isBoardingStop, boolean isArrivalAlarm) {
        RealtimeInfo stop = isBoardingStop ? section.getDeparture() : section.getArrival();
        boolean arrival = !isBoardingStop || (isArrivalAlarm && stop.arrivalTime >= 0);
        int time = arrival ? (stop.arrivalRealTime >= 0 ? stop.arrivalRealTime : stop.arrivalTime)
                : (stop.departureRealTime >= 0 ? stop.departureRealTime : stop.departureTime);
        return con.getDepartureDate().withHhmm(time);
    }
}
