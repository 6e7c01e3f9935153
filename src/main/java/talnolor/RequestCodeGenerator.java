package talnolor;

/**
 * Request codes for the alarms' PendingIntents. The counter is kept in the preferences, since alarms
 * outlive the process and a new code must not meet a pending one.
 */
public final class RequestCodeGenerator {
    private static final String KEY = "next";

    private RequestCodeGenerator() {
    }

    public static synchronized int next() {
        PreferenceStore store = PreferenceStoreFactory.getStore("alertrequestcodes");
        String stored = store.getString(KEY);
        int code = stored != null ? Integer.parseInt(stored) : 1;
        store.putString(KEY, String.valueOf(code + 1));
        return code;
    }
}
