package talnolor;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Who shows the stored connection alerts (a list of reminders) registers here to hear when they
 * change; alarms and screens change them from any thread.
 */
public final class AlertListeners {
    public static final CopyOnWriteArrayList<Runnable> listeners = new CopyOnWriteArrayList<>();

    private AlertListeners() {
    }

    public static void notifyChanged() {
        for (Runnable listener : listeners) {
            listener.run();
        }
    }
}
