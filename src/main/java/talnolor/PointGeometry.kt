/*
 * Serializable point geometry whose equality, hash and text form depend only on its coordinates.
 */
package talnolor

import de.talnolor.data.GeoPoint
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("Point")
public class PointGeometry(
  public val coordinates: GeoPoint,
) : Geometry() {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is PointGeometry) return false
    return coordinates == other.coordinates
  }

  /**
   * Matches equals, so two points with equal coordinates hash alike.
   */
  override fun hashCode(): Int = coordinates.hashCode()

  override fun toString(): String = "Point(coordinates=$coordinates)"
}
