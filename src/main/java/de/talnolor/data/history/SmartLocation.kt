package de.talnolor.data.history

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import de.talnolor.data.Location
import kotlinx.serialization.Serializable

/**
 * A location as the user keeps it in the history: with an own title, description and icon, and the
 * time it was put into quick access (null if it is not there).
 */
@Serializable
data class SmartLocation @JvmOverloads constructor(
    val location: Location,
    val title: String? = null,
    val description: String? = null,
    val iconName: String? = null,
    val quickAccessTimestamp: Long? = null,
    // Stations the user prefers for travelling to or from a place that is not a station itself
    val preferredStations: List<Location>? = null,
) {
    val isQuickAccess: Boolean
        get() = quickAccessTimestamp != null

    /**
     * The chosen icon, else the location's own one, as drawable resource; null when the app has
     * no drawable of that name.
     */
    fun getDrawable(context: Context): Drawable? {
        val name = iconName ?: location.icon?.key ?: location.iconResource ?: return null
        val id = context.resources.getIdentifier(name, "drawable", context.packageName)
        return if (id != 0) ContextCompat.getDrawable(context, id) else null
    }
}
