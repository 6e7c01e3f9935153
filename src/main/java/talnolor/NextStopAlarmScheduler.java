/*
 * Tracks one section of a connection with exact alarms. For a journey section it arms an alarm at
 * the time of the next stop and rearms it each time that alarm fires; for a walk it arms one alarm
 * at the section's arrival. A receiver registered at runtime handles both broadcasts and reports
 * progress to the listener, which is cast to StopListener and finished when the section ends. Call
 * start first; refresh rearms, and stop or cancel clear both alarms and the receiver.
 */
package talnolor;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import de.talnolor.data.ConSection;
import de.talnolor.data.Connection;
import de.talnolor.utils.AndroidCompat;

public final class NextStopAlarmScheduler implements SectionTracker {
    public final Context context;
    public final AlarmManager alarmManager;
    public final Connection connection;
    public TrackingListener listener;
    public ConSection section;
    public StopReceiver receiver;

    public NextStopAlarmScheduler(Context context, Connection connection) {
        this.context = context;
        this.alarmManager = (AlarmManager) context.getSystemService("alarm");
        this.connection = connection;
    }

    @Override
    public final boolean start(ConSection conSection, TrackingListener trackingListener) {
        // Dropping any earlier receiver first means a repeated start leaves exactly one
        // registration.
        StopReceiver stopReceiver = this.receiver;
        if (stopReceiver != null) {
            this.context.unregisterReceiver(stopReceiver);
            this.receiver = null;
        }
        ensureReceiverRegistered();
        this.section = conSection;
        this.listener = trackingListener;
        // A journey section whose next stop can't be found returns false and schedules nothing.
        if (conSection.isJourney()) {
            return trackNextStop();
        }
        scheduleWalkEndAlarm();
        return true;
    }

    public final void scheduleWalkEndAlarm() {
        ensureReceiverRegistered();
        // The alarm time combines the connection's departure date with the hours and minutes of
        // the section's arrival.
        TalnolorDateTime arrivalTime = this.connection.getDepartureDate().withHhmm(TimeUtils.toHhmm(this.section.getArrival(), false));
        Intent intent = new Intent("de.talnolor.android.action.WALK_END");
        long triggerAt = arrivalTime.toEpochMillis();
        // FLAG_IMMUTABLE | FLAG_UPDATE_CURRENT
        PendingIntent broadcast = PendingIntent.getBroadcast(this.context, 1, intent, 201326592);
        // Request code 1 keeps this PendingIntent apart from the next-stop one (code 0). Because
        // an equal PendingIntent replaces an earlier alarm, rescheduling moves the walk-end alarm
        // instead of adding another.
        AndroidCompat.trySetExactAndAllowWhileIdle(this.alarmManager, 0, triggerAt, broadcast);
    }

    public final void ensureReceiverRegistered() {
        // Registration happens only while no receiver is held, so repeated calls register at most
        // one.
        if (this.receiver == null) {
            StopReceiver stopReceiver = new StopReceiver();
            this.receiver = stopReceiver;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("de.talnolor.android.action.NEXT_STOP");
            intentFilter.addAction("de.talnolor.android.action.WALK_END");
            ContextHelper.registerReceiver(this.context, stopReceiver, intentFilter);
        }
    }

    public final boolean trackNextStop() {
        ensureReceiverRegistered();
        // An index of -1 means no next stop is left; in that case no alarm is set and false is
        // returned.
        int index = StopIndexResolver.findNextStopIndex(this.connection, this.section);
        if (index == -1) {
            return false;
        }
        TrackingListener trackingListener = this.listener;
        if (trackingListener != null) {
            StopListener stopListener = (StopListener) trackingListener;
            // The listener is updated only when the index changes, so a refresh at the same stop
            // causes no update.
            if (index != stopListener.currentStopIndex) {
                stopListener.currentStopIndex = index;
                stopListener.update();
            }
        }
        scheduleNextStopAlarm(index);
        return true;
    }

    public final void scheduleNextStopAlarm(int index) {
        // The alarm fires at the departure date combined with the hours and minutes of the stop at
        // this index.
        TalnolorDateTime stopTime = this.connection.getDepartureDate().withHhmm(TimeUtils.toHhmm(this.section.getStops().get(index), true));
        Intent intent = new Intent("de.talnolor.android.action.NEXT_STOP");
        long triggerAt = stopTime.toEpochMillis();
        // FLAG_IMMUTABLE | FLAG_UPDATE_CURRENT
        PendingIntent broadcast = PendingIntent.getBroadcast(this.context, 0, intent, 201326592);
        AndroidCompat.trySetExactAndAllowWhileIdle(this.alarmManager, 0, triggerAt, broadcast);
    }

    @Override
    public final void stop() {
        // The pending alarms go with the receiver, so no later tracking gets them; start sets them
        // again.
        this.alarmManager.cancel(PendingIntent.getBroadcast(this.context, 0, new Intent("de.talnolor.android.action.NEXT_STOP"), 201326592));
        // Cancelling matches only an intent with the same action, request code and flags as the
        // one scheduled, which is why each intent is rebuilt exactly.
        this.alarmManager.cancel(PendingIntent.getBroadcast(this.context, 1, new Intent("de.talnolor.android.action.WALK_END"), 201326592));
        StopReceiver stopReceiver = this.receiver;
        if (stopReceiver != null) {
            this.context.unregisterReceiver(stopReceiver);
            this.receiver = null;
        }
    }

    @Override
    public final boolean cancel() {
        // Performs the same teardown as stop, and additionally reports success with true.
        this.alarmManager.cancel(PendingIntent.getBroadcast(this.context, 0, new Intent("de.talnolor.android.action.NEXT_STOP"), 201326592));
        this.alarmManager.cancel(PendingIntent.getBroadcast(this.context, 1, new Intent("de.talnolor.android.action.WALK_END"), 201326592));
        StopReceiver stopReceiver = this.receiver;
        if (stopReceiver != null) {
            this.context.unregisterReceiver(stopReceiver);
            this.receiver = null;
        }
        return true;
    }

    @Override
    public final boolean refresh() {
        // Requires start to have set the section. It re-derives the next stop or rearms the
        // walk-end alarm, and reports true even when no next stop remains.
        if (this.section.isJourney()) {
            trackNextStop();
            return true;
        }
        scheduleWalkEndAlarm();
        return true;
    }

    public final class StopReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent.getAction() == null) {
                return;
            }
            intent.getAction();
            String action = intent.getAction();
            // A walk-end broadcast finishes the listener if one is set and does nothing else.
            if (action.equals("de.talnolor.android.action.WALK_END")) {
                TrackingListener trackingListener = NextStopAlarmScheduler.this.listener;
                if (trackingListener != null) {
                    ((StopListener) trackingListener).finish();
                    return;
                }
                return;
            }
            if (action.equals("de.talnolor.android.action.NEXT_STOP")) {
                NextStopAlarmScheduler scheduler = NextStopAlarmScheduler.this;
                // The next stop is recomputed on each broadcast. If none is left, tracking
                // finishes; otherwise the listener moves to the new index, and the alarm is
                // rearmed for that stop while the section is a journey.
                int index = StopIndexResolver.findNextStopIndex(scheduler.connection, scheduler.section);
                if (index == -1) {
                    ((StopListener) scheduler.listener).finish();
                } else {
                    StopListener stopListener = (StopListener) scheduler.listener;
                    if (index != stopListener.currentStopIndex) {
                        stopListener.currentStopIndex = index;
                        stopListener.update();
                    }
                    if (scheduler.section.isJourney()) {
                        scheduler.scheduleNextStopAlarm(index);
                    }
                }
            }
        }
    }
}
