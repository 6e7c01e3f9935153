@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.Serializable

/**
 * Represents one of the different geometries in the GeoJson module.
 */
@Serializable
sealed class Geometry : GeoJsonObject()
