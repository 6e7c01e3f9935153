package de.talnolor.data.history

import android.content.Context
import android.graphics.drawable.Icon
import android.os.Bundle
import de.talnolor.data.Location
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * A smart location while the user is still editing it: the location may not be chosen yet, and
 * stations to travel to or from it may be preferred (empty slots stay null).
 */
@Serializable
data class SmartLocationCandidate @JvmOverloads constructor(
    val location: Location? = null,
    val title: String? = null,
    val iconName: String? = null,
    val preferredStations: List<Location?>? = null,
) {
    /** Only a candidate with a location can be kept as smart location. */
    val isComplete: Boolean
        get() = location != null

    /** The chosen icon (a drawable of the app by its name); null without one or for an unknown name. */
    fun getIcon(context: Context): Icon? {
        val id = iconName?.let { context.resources.getIdentifier(it, "drawable", context.packageName) } ?: 0
        return if (id != 0) Icon.createWithResource(context, id) else null
    }
}

// Candidates travel between screens as their JSON text, like locations (see ParcelUtils).

fun Bundle.putSmartLocationCandidate(key: String, candidate: SmartLocationCandidate) {
    putString(key, Json.encodeToString(SmartLocationCandidate.serializer(), candidate))
}

fun Bundle.getSmartLocationCandidate(key: String): SmartLocationCandidate? =
    getString(key)?.let { Json.decodeFromString(SmartLocationCandidate.serializer(), it) }
