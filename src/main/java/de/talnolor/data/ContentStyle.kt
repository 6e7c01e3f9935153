package de.talnolor.data

import kotlinx.serialization.Serializable

/**
 * Which content template shows a location on the map, with the remark values it fills in, keyed by
 * remark code.
 */
@Serializable
data class ContentStyle(val type: Type, val attributes: Map<String, String> = emptyMap()) {
    enum class Type { BOOKEE, STATION, POI }
}
