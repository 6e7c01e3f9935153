/*
 * Key-value store over SharedPreferences that keeps a data-version entry under its own key. The
 * constructor writes version 1 when that entry is missing, clearAll rewrites it after wiping, and
 * getKeys hides it. Byte arrays are read from Base64 strings stored without line breaks.
 */
package talnolor;

import android.content.SharedPreferences;
import android.util.Base64;

import java.util.HashSet;

public class PreferenceStore implements KeyValueStore {
    private static final String DATA_VERSION_KEY = ":data_version";
    private static final int CURRENT_VERSION = 1;

    public final SharedPreferences prefs;
    public final int dataVersion;

    public PreferenceStore(SharedPreferences prefs) {
        this.prefs = prefs;
        boolean needsInit = !prefs.contains(DATA_VERSION_KEY);
        // The default makes a fresh store report version 1 even before the write below is applied.
        dataVersion = prefs.getInt(DATA_VERSION_KEY, CURRENT_VERSION);
        if (needsInit) {
            // apply writes asynchronously, as every other write in this class does.
            prefs.edit().putInt(DATA_VERSION_KEY, CURRENT_VERSION).apply();
        }
    }

    public final void clearAll() {
        // Clearing and re-putting in one editor keeps the version entry, using the version read at
        // construction.
        prefs.edit().clear().putInt(DATA_VERSION_KEY, dataVersion).apply();
    }

    public final boolean contains(String key) {
        return prefs.contains(key);
    }

    public byte[] getBytes(String key) {
        String data = prefs.getString(key, null);
        if (data == null) {
            return null;
        }
        // Base64.decode throws IllegalArgumentException when the stored string is not valid
        // Base64.
        return Base64.decode(data, Base64.NO_WRAP);
    }

    @Override
    public String getString(String key) {
        return prefs.getString(key, null);
    }

    @Override
    public final void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public final HashSet getKeys() {
        HashSet keys = new HashSet<>(prefs.getAll().keySet());
        keys.remove(DATA_VERSION_KEY);
        return keys;
    }

    public final void remove(String str) {
        prefs.edit().remove(str).apply();
    }
}
