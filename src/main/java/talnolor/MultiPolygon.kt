/*
 * MultiPolygon geometry whose coordinates nest polygons, then rings, then points, with each point
 * read through GeoPointSerializer.
 */
package talnolor

import de.talnolor.data.GeoPoint
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("MultiPolygon")
public data class MultiPolygon(
  public val coordinates: List<List<List<@Serializable(with = GeoPointSerializer::class) GeoPoint>>>,
) : Geometry()
