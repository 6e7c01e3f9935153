package talnolor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * Wire form of a GeoPoint in degrees; GeoPointSerializer builds it longitude first.
 */
@Serializable
class GeoPointSurrogate(val longitude: Double, val latitude: Double)

val GeoPointSurrogateSerializer: KSerializer<GeoPointSurrogate> = GeoPointSurrogate.serializer()
