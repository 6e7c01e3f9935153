package de.talnolor.data.history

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
}

// Candidates travel between screens as their JSON text, like locations (see ParcelUtils).

fun Bundle.putSmartLocationCandidate(key: String, candidate: SmartLocationCandidate) {
    putString(key, Json.encodeToString(SmartLocationCandidate.serializer(), candidate))
}

fun Bundle.getSmartLocationCandidate(key: String): SmartLocationCandidate? =
    getString(key)?.let { Json.decodeFromString(SmartLocationCandidate.serializer(), it) }
