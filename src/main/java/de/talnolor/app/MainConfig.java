package de.talnolor.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import talnolor.PropertyStore;

/**
 * The app's settings: values of the settings file (PropertyStore), values set at run time on top
 * of them, and the user's own preferences (debug switches and overrides) in SharedPreferences.
 */
public class MainConfig {
    /** Set once by TalnolorApplication before anything reads a setting. */
    public static MainConfig instance;

    public enum ConnectionMode { ONLINE, OFFLINE, HYBRID }

    public enum InputMode { ANY_INPUT }

    public enum TariffListMode { OFF, LIST }

    public enum TariffLayoutMode { DEFAULT, SIMPLE }

    public enum TariffRefreshMode { OFF, CON_DETAILS }

    public enum OverviewSortLayoutMode { MENU, BUTTONS }

    private final Context context;
    private final PropertyStore propertyStore;
    // Values set at run time win over the file and survive refresh().
    private final Map<String, String> overrides = new HashMap<>();

    public MainConfig(Context context, PropertyStore propertyStore) {
        this.context = context;
        this.propertyStore = propertyStore;
    }

    public Context getContext() {
        return context;
    }

    /** Reads the settings file again. */
    public void refresh() {
        propertyStore.reload();
    }

    /** Sets a value for the rest of the run, e.g. the address of a server found at run time. */
    public void set(String key, String value) {
        synchronized (overrides) {
            overrides.put(key, value);
        }
    }

    public String getString(String key) {
        synchronized (overrides) {
            if (overrides.containsKey(key)) {
                return overrides.get(key);
            }
        }
        return propertyStore.getString(key);
    }

    public String getString(String key, String defaultValue) {
        String value = getString(key);
        return value != null ? value : defaultValue;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = getString(key);
        return value != null ? Boolean.parseBoolean(value.trim()) : defaultValue;
    }

    public int getInt(String key, int defaultValue) {
        return (int) getLong(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        String value = getString(key);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** A comma separated value; an empty one gives an empty array. */
    public String[] getStringArray(String key, String defaultValue) {
        String value = getString(key, defaultValue);
        if (value == null || value.trim().isEmpty()) {
            return new String[0];
        }
        String[] parts = value.split(",");
        for (int i = 0; i < parts.length; i++) {
            parts[i] = parts[i].trim();
        }
        return parts;
    }

    private <E extends Enum<E>> E getEnum(String key, E defaultValue) {
        String value = getString(key);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Enum.valueOf(defaultValue.getDeclaringClass(), value.trim());
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
    }

    public ConnectionMode getConnectionMode() {
        return getEnum("CONNECTION_MODE", ConnectionMode.ONLINE);
    }

    public TariffLayoutMode getTariffLayoutMode() {
        return getEnum("TARIFF_LAYOUT_MODE", TariffLayoutMode.DEFAULT);
    }

    public TariffListMode getDetailsTariffListMode() {
        return getEnum("DETAILS_TARIFF_LIST_MODE", TariffListMode.LIST);
    }

    /** Whether the map of [configuration] lies under the status bar (MAP_UNDER_STATUSBAR names such maps), so that what shows at its top keeps clear of the bar. */
    public boolean usesStatusBarInset(de.talnolor.maps.data.MapConfiguration configuration) {
        return java.util.Arrays.asList(getStringArray("MAP_UNDER_STATUSBAR", "")).contains(configuration.getName());
    }

    /** Push kinds are bits: 1 connections, 2 intervals, 4 journeys ... */
    public boolean isPushEnabled(int pushTypes) {
        return (getInt("PUSH_TYPES", 0) & pushTypes) != 0;
    }

    public boolean isFeatureEnabled(int features) {
        return (getInt("FEATURES", 0) & features) != 0;
    }

    public boolean isOfflineDetailsOnly() {
        return getBoolean("OFFLINE_DETAILS_ONLY", false);
    }

    public boolean isRefreshEnabled() {
        return getBoolean("REFRESH_ENABLED", true);
    }

    public boolean isSwipeRefreshEnabled() {
        return getBoolean("SWIPE_REFRESH_ENABLED", true);
    }

    public boolean isSwipeRefreshAlwaysEnabled() {
        return getBoolean("SWIPE_REFRESH_ALWAYS_ENABLED", false);
    }

    public boolean isMultiDeparture() {
        return getBoolean("MULTI_DEPARTURE", false);
    }

    public int getMaxViaCount() {
        return getInt("REQUEST_MAX_VIAS", 1);
    }

    public int getMaxAntiVias() {
        return getInt("REQUEST_MAX_ANTIVIAS", 0);
    }

    public int getConnectionGroupMode() {
        return getInt("CONNECTION_GROUP_MODE", 0);
    }

    /** Whether the request sets options of its own (any option, or a product choice); the options descriptions leave out one that sets none. */
    public boolean checkRequest(talnolor.Request request) {
        String products = request.getProductSetAsString();
        return !request.getOptions().isEmpty() || (products != null && !products.isEmpty());
    }

    public int getPreviewMode() {
        return getInt("PREVIEW_MODE", 0);
    }

    public int maxStops() {
        return getInt("DETAILS_MAX_STOPS", 0);
    }

    public boolean hideStopsWithoutTimes() {
        return getBoolean("HIDE_STOPS_WITHOUT_TIMES", false);
    }

    public boolean isJourneyPlanningDisabled() {
        return getBoolean("JOURNEY_PLANNING_DISABLED", false);
    }

    public boolean isUserAccountEnabled() {
        return getBoolean("USER_ACCOUNT_ENABLED", false);
    }

    public boolean isStartLocationRestricted() {
        return getBoolean("START_LOCATION_RESTRICTED", false);
    }

    public boolean showNamesForAllLocationTypes() {
        return getBoolean("LOCATION_NAMES_FOR_ALL_TYPES", false);
    }

    public String getWhatsNewUrl() {
        return getString("WHATS_NEW_URL", "");
    }

    /** "provider=url" pairs, comma separated: a provider's own web shop. */
    public Map<String, String> getProviderUrls() {
        Map<String, String> urls = new LinkedHashMap<>();
        for (String pair : getStringArray("TICKETING_PROVIDER_URLS", "")) {
            int separator = pair.indexOf('=');
            if (separator > 0) {
                urls.put(pair.substring(0, separator).trim(), pair.substring(separator + 1).trim());
            }
        }
        return urls;
    }

    /** Follows the device's time format setting. */
    public boolean is24HourFormat() {
        return DateFormat.is24HourFormat(context);
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /** A user preference, e.g. a debug override; null when never set. */
    public String getPref(String key) {
        return preferences().getString(key, null);
    }

    public void setPref(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    /** Switches are stored as "1" or "0". */
    public boolean isEnabled(String key) {
        return "1".equals(getPref(key));
    }
}
