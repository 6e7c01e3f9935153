package talnolor

import kotlinx.serialization.Serializable

/** Base of every GeoJSON object; Geometry and its kinds are serialized by their type name. */
@Serializable
sealed class GeoJsonObject
