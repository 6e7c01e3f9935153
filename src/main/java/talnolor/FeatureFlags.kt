package talnolor

import de.talnolor.app.MainConfig

/**
 * Switches of the optional features, as bits per feature group in the settings
 * (FEATURE_FLAGS_<group>); a group that is not configured has every flag off.
 */
object FeatureFlags {
    @JvmStatic
    fun isEnabled(group: Int, flag: Int): Boolean =
        MainConfig.instance.getInt("FEATURE_FLAGS_$group", 0) and (1 shl flag) != 0

    /**
     * The kind under which the push message repository loads a subscription type (1 connection,
     * 2 interval, 3 journey, 4 region): 0 to 3.
     */
    @JvmStatic
    fun kindOf(aboType: Int): Int = aboType - 1
}
