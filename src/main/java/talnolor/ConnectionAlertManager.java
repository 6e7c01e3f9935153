/*
 * Schedules, stores and removes alarm-based alerts for a travel connection. getInstance caches one
 * manager that works on the shared ConnectionAlertStore. scheduleAlert clears any earlier alerts
 * for the connection, walks its sections through checkAlerts, adds a check-out reminder and saves
 * the settings. checkAlerts offers each candidate stop to scheduleStopAlert, which either skips it
 * or keeps a request code under the alert id in the "stopalerts" preference store and sets an
 * exact wake-up alarm. removeAlerts undoes all of this under both checksums a connection can be
 * stored with, then notifies listeners.
 */
package talnolor;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import de.talnolor.data.ConSection;
import de.talnolor.data.Connection;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.utils.AndroidCompat;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Hilfsklasse zum Hinzufügen und Entfernen von Alerts (Erinnerungen).
 */
public final class ConnectionAlertManager {
    // Singleton
    public static ConnectionAlertManager instance;

    // Der Kontext (Applikation).
    public final Context context;

    // Der Applikation-eigene Store für die gespeicherten Alerts.
    public final ConnectionAlertStore store;

    /**
     * Returns the cached manager and builds it from the given context only on the first call;
     * contexts passed on later calls are ignored.
     */
    public static ConnectionAlertManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConnectionAlertManager(context);
        }
        return instance;
    }

    /**
     * Holds the application context rather than the given one, and creates the shared alert store
     * on first use, so every manager reads and writes the same store.
     */
    public ConnectionAlertManager(Context context) {
        this.context = context.getApplicationContext();
        if (ConnectionAlertStore.instance == null) {
            ConnectionAlertStore.instance = new ConnectionAlertStore();
        }
        store = ConnectionAlertStore.instance;
    }

    /**
     * Looks through every key of the "stopalerts" store, splits it on "#=#" and takes field 11 as
     * a connection checksum. Returns true on the first key whose checksum equals the test
     * connection's, and false for an empty store. A key with fewer than twelve fields leaves the
     * checksum null and cannot match, while a malformed number or alert type field throws from its
     * parse call before the comparison is reached.
     */
    public static boolean isAlertStored(ReminderSettings test) {
        PreferenceStore stopAlertStore = PreferenceStoreFactory.getStore("stopalerts");
        for (Object element : stopAlertStore.getKeys()) {
            String alertConnectionChecksum = null;
            String[] values = ((String) element).split("#=#");
            for (int i = 0; i < values.length; i++) {
                switch (i) {
                    case 2:
                        TalnolorDateTime.Companion.parse(values[i]);
                        break;
                    case 3:
                        "1".equals(values[i]);
                        break;
                    case 4:
                        Integer.parseInt(values[i]);
                        break;
                    case 5:
                        "1".equals(values[i]);
                        break;
                    case 6:
                        Integer.parseInt(values[i]);
                        break;
                    case 7:
                        "1".equals(values[i]);
                        break;
                    case 8:
                        "1".equals(values[i]);
                        break;
                    case 10:
                        ReminderSettings.AlertType.valueOf(values[i]);
                        break;
                    case 11:
                        alertConnectionChecksum = values[i];
                        break;
                    default:
                        break;
                }
            }

            if (test.connection.getChecksum().equals(alertConnectionChecksum)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Removes everything stored for the reminder's connection, not just this one reminder, because
     * the store is keyed by connection checksum.
     */
    public synchronized void removeAlert(ReminderSettings reminder) {
        removeAlerts(reminder.connection);
    }

    /**
     * Cancels the stop alarms and the check-out reminder first, then deletes the saved connection,
     * alert settings and status under both checksums. Listeners are notified only at the end, so
     * they see the cleaned store.
     */
    public synchronized void removeAlerts(Connection connection) {
        StopAlertScheduler.cancelAlerts(context, connection);
        CheckOutReminderScheduler.cancelReminder(context, connection);
        String checksum = connection.getChecksum();
        store.connectionStorage.deleteConnection(checksum);
        store.alertStore.remove(checksum);
        store.statusStore.remove(checksum);
        // The app's own checksum: the key of entries stored before the server sent one.
        String oldChecksum = ConnectionChecksums.compute(connection, TalnolorDataTypes.ConnectionChecksumType.NORMAL);
        store.connectionStorage.deleteConnection(oldChecksum);
        store.alertStore.remove(oldChecksum);
        store.statusStore.remove(oldChecksum);
        AlertListeners.notifyChanged();
    }

    /**
     * A null connection yields null without a lookup.
     */
    public synchronized ReminderSettings getAlert(Connection alert) {
        return alert != null ? store.getAlert(alert.getChecksum()) : null;
    }

    /**
     * Builds a new list from every key of the alert store and skips keys whose settings cannot be
     * read back, where getAlert gives null. The order follows HashSet iteration, so callers must
     * not rely on it.
     */
    public synchronized ArrayList<ReminderSettings> getAlerts() {
        ArrayList<ReminderSettings> alerts = new ArrayList<>();
        for (String key : (HashSet<String>) store.alertStore.getKeys()) {
            ReminderSettings alert = store.getAlert(key);
            if (alert != null) {
                alerts.add(alert);
            }
        }
        return alerts;
    }

    /**
     * Runs the same scan as getAlerts but keeps only entries whose type is CONNECTION_REMINDER.
     */
    public synchronized ArrayList<ReminderSettings> getReminders() {
        ReminderSettings.AlertType type = ReminderSettings.AlertType.CONNECTION_REMINDER;
        ArrayList<ReminderSettings> reminders = new ArrayList<>();
        for (String key : (HashSet<String>) store.alertStore.getKeys()) {
            ReminderSettings alert = store.getAlert(key);
            if (alert != null && alert.alertType == type) {
                reminders.add(alert);
            }
        }
        return reminders;
    }

    /**
     * Acts only when forced or when the connection is not stored yet; for example, force false
     * with a stored connection leaves alarms and settings untouched. Otherwise old alarms and
     * entries are removed before new ones are set, and the settings are saved last. For
     * non-reminders, checkAlerts runs from section 0 with force, dontSchedule and reminder checks
     * on, so stops whose target or alarm time has passed are skipped.
     */
    public synchronized void scheduleAlert(ReminderSettings reminder, boolean force, boolean isReminder) {
        // exists already in store
        final boolean previous = store.isStored(reminder.connection);

        if (force || !previous) {
            removeAlert(reminder);

            if (!isReminder) {
                checkAlerts(reminder, 0, true, false, true, true);
                scheduleReminder(reminder);
            }
            store.save(reminder);
        }
    }

    /**
     * Sets one alarm checkOutLead minutes before the origin departure time on the departure date,
     * and only when check-out is enabled and that moment is still ahead. For example, a lead of 15
     * puts the alarm 900000 ms earlier. The new request code is saved as text under the connection
     * checksum in "mapCheckOutReminders".
     */
    public void scheduleReminder(ReminderSettings reminder) {
        if (reminder.checkOutEnabled) {
            final Connection conn = reminder.connection;
            final long checkOutLead = ((long) reminder.checkOutLead) * 60 * 1000;

            final long time = conn.getDepartureDate().withHhmm(conn.getOrigin().departureTime).toEpochMillis() - checkOutLead;
            final long now = new TalnolorDateTime().toEpochMillis();
            if (now < time) {

                // AlarmManager
                final int minutes = reminder.checkOutLead;
                final int rc = RequestCodeGenerator.next();
                // The request code argument is 0 and the generated code travels inside the intent.
                // FLAG_UPDATE_CURRENT updates the extras of an equal pending intent that already
                // exists.
                PendingIntent pi = PendingIntent.getBroadcast(context, 0, CheckOutReminderScheduler.createIntent(context, conn, rc, minutes), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                int boardingIndex = conn.getOrigin().departureTime;
                final long ende = conn.getDepartureDate().withHhmm(boardingIndex).toEpochMillis() - ((long) minutes) * 60 * 1000;
                // Without an alarm service no alarm is set, but the request code is still stored
                // below.
                if (alarmMgr != null) {
                    AndroidCompat.trySetExactAndAllowWhileIdle(alarmMgr, AlarmManager.RTC_WAKEUP, ende, pi);
                }

                // store the request code of the reminder
                PreferenceStoreFactory.getStore("mapCheckOutReminders").putString(conn.getChecksum(), String.valueOf(rc));
            }
        }
    }

    /**
     * Cancels the connection's current stop alarms, then offers candidate stops section by section
     * and returns true as soon as one is scheduled, so one call sets at most one stop alarm.
     * Returns false for a missing connection, when change alerts are enabled and a section has a
     * canceled arrival or departure, or when every candidate was skipped. Each skipped candidate
     * clears firstAlert for all later candidates.
     */
    public boolean checkAlerts(ReminderSettings reminder, int startIndex, boolean force, boolean silent, boolean dontSchedule, boolean isReminder) {
        Connection con = reminder.connection;
        if (con == null) {
            return false;
        }

        StopAlertScheduler.cancelAlerts(context, con);

        boolean firstAlert = true;

        for (int i = 0; i < con.getSectionCount(); i++) {
            ConSection section = con.getSection(i);

            if (reminder.changeEnabled
                    && (section.getArrivalTime().arrivalCanceled || section.getDepartureTime().departureCanceled)) {
                return false;
            }

            // no later section is a ride
            boolean lastSection = true;
            // lastSection stays true only when no later section is a ride (walks don't count).
            for (int next = i + 1; next < con.getSectionCount(); next++) {
                if (!con.getSection(next).isWalk()) {
                    lastSection = false;
                    break;
                }
            }

            // A ride section offers up to four candidates in this fixed order, each guarded by
            // reminder flags: a boarding stop with boardMinutes while firstAlert holds, a boarding
            // stop with changeMinutes, a non-boarding stop with leaveMinutes when a later ride
            // follows, and a non-boarding stop with checkOutMinutes on the last ride. Example: for
            // walk, ride, walk, ride, the first ride has lastSection false and the second has
            // lastSection true.
            if (!section.isWalk()) {
                if (firstAlert && reminder.boardAlert) {
                    if (scheduleStopAlert(con, i, true, reminder.boardMinutes, startIndex, force, silent, dontSchedule, reminder.activeConnectionAlert,
                            reminder.boardEnabled, reminder.leaveEnabled, firstAlert, lastSection, isReminder, reminder.alertType)) {
                        return true;
                    } else
                        firstAlert = false;
                }
                if (reminder.sound) {
                    if (scheduleStopAlert(con, i, true, reminder.changeMinutes, startIndex, force, silent, dontSchedule, reminder.activeConnectionAlert,
                            reminder.boardEnabled, reminder.vibrate, firstAlert, lastSection, isReminder, reminder.alertType)) {
                        return true;
                    } else
                        firstAlert = false;
                }
                if (reminder.changeAlert && !lastSection) {
                    if (scheduleStopAlert(con, i, false, reminder.leaveMinutes, startIndex, force, silent, dontSchedule, reminder.activeConnectionAlert,
                            reminder.boardEnabled, reminder.vibrate, firstAlert, lastSection, isReminder, reminder.alertType)) {
                        return true;
                    } else
                        firstAlert = false;
                }
                if (reminder.checkOutAlert && lastSection) {
                    if (scheduleStopAlert(con, i, false, reminder.checkOutMinutes, startIndex, force, silent, dontSchedule, reminder.activeConnectionAlert,
                            reminder.boardEnabled, reminder.leaveAlert, firstAlert, lastSection, isReminder, reminder.alertType)) {
                        return true;
                    } else
                        firstAlert = false;
                }
            } else if (i == 0) {
                if (reminder.silent) {
                    if (scheduleStopAlert(con, i, true, reminder.changeMinutes, startIndex, force, silent, dontSchedule, reminder.activeConnectionAlert,
                            reminder.boardEnabled, reminder.leaveEnabled, firstAlert, lastSection, isReminder, reminder.alertType)) {
                        return true;
                    } else
                        firstAlert = false;
                }
            }
        }

        return false;
    }

    /**
     * Prüft einen bereits eingetragenen Alert erneut. Vorraussetzung ist, dass der Alert
     * vorher mit {@link #scheduleAlert(ReminderSettings, boolean, boolean) scheduleAlert} eingetragen wurde.
     *
     * @param startIndex Der Index, ab dem Section angefangen werden soll.
     * @return true when some alarm was created/scheduled
     * @throws UnsupportedOperationException falls das ConnectionAlert nicht existiert
     */
    public synchronized boolean checkAlertNow(ReminderSettings reminder, int startIndex, boolean force,
                                              boolean silent) {
        if (!store.isStored(reminder.connection)) {
            throw new UnsupportedOperationException(
                    "ConnectionAlert must be scheduled first.");
        }
        // Passes dontSchedule and the reminder check as false, so unlike scheduleAlert this
        // recheck can set alarms whose target time has already passed.
        return checkAlerts(reminder, startIndex, force, silent, false, false);
    }

    /**
     * Returns false with no side effects when the stop is skipped. Otherwise it builds the
     * StopAlert, keeps its request code and sets an exact wake-up alarm minutesBefore minutes
     * before the target time, returning true even when no alarm service exists.
     */
    public boolean scheduleStopAlert(Connection con, int section,
                                     boolean isBoardingStop, int pushMinutesBeforeSchedule, int startSection, boolean force,
                                     boolean silent, boolean dontSchedule, boolean activeConnectionAlert,
                                     boolean alarmBoarding, boolean isArrivalAlarm, boolean firstAlert,
                                     boolean isLastSection, boolean checkForReminder, ReminderSettings.AlertType alertType) {
        // Sections before startSection are always skipped. At startSection a boarding stop is
        // skipped unless forced, and in silent mode any stop whose boarding flag equals force is
        // skipped. Example with startSection 2 and section 2: a boarding stop with force false is
        // skipped, while a non-boarding stop with force true and silent true is kept.
        final boolean remove = (section < startSection)
                || ((section == startSection) && isBoardingStop && !force)
                || ((section == startSection) && (isBoardingStop == force) && silent);

        long now = new TalnolorDateTime().toEpochMillis();
        TalnolorDateTime targetDateTime = StopAlert.getTargetTime(con,
                con.getSection(section), isBoardingStop, isArrivalAlarm);

        // With dontSchedule, a target time already in the past skips the stop.
        boolean remove2 = dontSchedule && targetDateTime.toEpochMillis() < now;

        boolean remove3 = false;
        // In reminder mode the alarm moment, which is the target minus the lead, must still be
        // ahead; a 10:00 target with 5 minutes is skipped once 09:55 has passed.
        if (checkForReminder) {
            long alarmTime = (targetDateTime.toEpochMillis() - ((long) pushMinutesBeforeSchedule) * 60 * 1000);
            if (alarmTime < now)
                remove3 = true;
        }

        if (remove || remove2 || remove3) {

            return false;
        }

        StopAlert alert = new StopAlert(context, con, section,
                isBoardingStop, pushMinutesBeforeSchedule, activeConnectionAlert,
                alarmBoarding, isArrivalAlarm, firstAlert, isLastSection, alertType);

        String id = alert.getId();
        PreferenceStore stopAlertStore = PreferenceStoreFactory.getStore("stopalerts");
        // Keeps the request code already stored under this alert id, or draws a new one, and
        // writes it back as text; these ids are the keys that isAlertStored parses.
        int rc = PreferenceStoreFactory.getStore("stopalerts").contains(alert.getId()) ? Integer.valueOf(stopAlertStore.getString(id))
                : RequestCodeGenerator.next();
        stopAlertStore.putString(id, "" + rc);

        // The alarm service is looked up once and cached on StopAlertScheduler for later calls.
        if (StopAlertScheduler.alarmManager == null) {
            StopAlertScheduler.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        }
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, StopAlertScheduler.createIntent(context, alert, rc), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmMgr = StopAlertScheduler.alarmManager;
        if (alarmMgr != null) {
            AndroidCompat.trySetExactAndAllowWhileIdle(alarmMgr, AlarmManager.RTC_WAKEUP, alert.targetTime.toEpochMillis() - alert.minutesBefore * 60 * 1000, pi);
        }

        return true;
    }
}
