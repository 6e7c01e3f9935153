package talnolor;

import android.content.Context;

/**
 * The PreferenceStore of a name, kept in the app's SharedPreferences file of that name (Android
 * caches the file, so each call may wrap it anew).
 */
public final class PreferenceStoreFactory {
    private PreferenceStoreFactory() {
    }

    public static PreferenceStore getStore(String name) {
        return new PreferenceStore(AppContextHolder.getContext().getSharedPreferences(name, Context.MODE_PRIVATE));
    }
}
