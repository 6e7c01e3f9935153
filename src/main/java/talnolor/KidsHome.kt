package talnolor

import android.content.Context
import de.talnolor.data.Location
import kotlinx.serialization.json.Json

/**
 * The home stop that the kids onboarding asks for, kept in the app's default preferences as the
 * location's JSON text; the kids planner and favorites take it as their target.
 */
object KidsHome {
    const val KEY = "KIDSAPP_HOME"

    fun get(context: Context): Location? =
        PreferenceUtils.getDefaultPreferences(context).getString(KEY, null)?.let { Json.decodeFromString(Location.serializer(), it) }

    fun set(context: Context, location: Location) =
        PreferenceUtils.getDefaultPreferences(context).edit().putString(KEY, Json.encodeToString(Location.serializer(), location)).apply()
}
