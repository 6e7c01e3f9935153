package de.talnolor.data

import talnolor.TalnolorDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@SerialName("de.talnolor.data.MatchingJourney")
class Journey2 (
  /**
   * The matched journey
   */
  val journey: Journey,
  /**
   * First stop of the journey
   */
  val firstStop: RealtimeInfo?,
  /**
   * Last stop of the journey
   */
  val lastStop: RealtimeInfo?,
  /**
   * Previous stop of journey or null
   */
  val previousStop: RealtimeInfo? = null,
  /**
   * Next stop of journey or null
   */
  val nextStop: RealtimeInfo? = null,
  val distance: Int = 0,
  /**
   * Heading of the journey, used as direction where no direction is given
   */
  val heading: Int = 0,
  val operationDays: List<Wrapper<OperationDays>>? = null,
  val journeyDate: TalnolorDateTime? = null,
  val isBase: Boolean = false,
  val hasHimMessages: Boolean = false,
  val geoPoints: List<GeoPoint> = emptyList(),
  val timestamps: List<Int> = emptyList(),
  val directions: List<Int> = emptyList(),
) {
  /**
   * Added to every entry of timestamps to compare it with the requested time. It is transient, so
   * it is neither serialized nor part of equality.
   */
  @Transient
  var timeOffset = 0L

  val isCancelled: Boolean get() = journey.problemState == TalnolorDataTypes.ProblemState.CANCEL

  /** The train's real-time state where it left its last stop: its delay, on its journey date at that stop's planned departure. */
  val realtimeInfo: JourneyRealtime? get() = previousStop?.let { JourneyRealtime(it.depDelay.coerceAtLeast(0), journeyDate, it.departureTime) }
  /**
   * Starts at 0, not null, so directionOut receives 0 until a segment with a direction has
   * matched.
   */
  @Transient
  private var lastDirection: Int? = 0
  @Transient
  private var lastPoint: GeoPoint? = null

  /**
   * Interpolates a single GeoPoint for the given time between the geo points of this object, based on its timestamps.
   * Without a match it falls back to the journey position, the last calculated point or the location of the previous stop.
   *
   * @param timestamp The time to interpolate the point for.
   * @param directionOut IntArray whose first element receives the direction, if it is not empty.
   * @param useTimestamps False to only return the last calculated point and direction.
   * @return calculated GeoPoint or null
   */
  fun interpolatePoint(
    timestamp: Long,
    directionOut: IntArray?,
    useTimestamps: Boolean
  ): GeoPoint? {
    var point: GeoPoint? = null
    var directionSet = false
    if (useTimestamps) {
      if (timestamps.isNotEmpty()) {
        var lastWpTime = 0L
        var wpTime = 0L
        var i = 0
        var n = timestamps.size
        while (i < n) {
          wpTime = timeOffset + timestamps[i]
          // Segment i runs from waypoint i - 1 to waypoint i, so i starts at 1 and must stay below
          // geoPoints.size. Both ends are inclusive, so a time exactly on a waypoint matches the
          // earlier segment.
          if (i in 1..<geoPoints.size && lastWpTime <= timestamp && timestamp <= wpTime) {
            val first = geoPoints[i - 1]
            val last = geoPoints[i]
            // Timestamps must rise strictly. Equal neighbours make this zero, and the Long
            // division below throws when the time hits them.
            val duration = wpTime - lastWpTime
            val timeBetweenStops = timestamp - lastWpTime
            // Multiplying before dividing, in Long, keeps precision. For example, latitude
            // 50000000 to 50001000 over a duration of 60, at 15 in, gives 50000250.
            point = GeoPoint(
              (first.latitudeE6 + (timeBetweenStops * (last.latitudeE6 - first.latitudeE6) / duration)).toInt(),
              (first.longitudeE6 + (timeBetweenStops * (last.longitudeE6 - first.longitudeE6) / duration)).toInt()
            )
            if (directionOut != null && directionOut.isNotEmpty() && i < directions.size) {
              // A negative entry means the segment has no direction, so heading is used.
              directionOut[0] = directions[i].takeIf { it >= 0 } ?: heading
              directionSet = true
              lastDirection = directionOut[0]
            }
            break
          }
          lastWpTime = wpTime
          i++
        }
      }
      if (point == null)
        // Fallback order is the journey position, then the previous result, then the previous
        // stop.
        point = journey.position ?: lastPoint ?: previousStop?.location?.geoPoint

      if (point != null) {
        lastPoint = point
      }
    }

    lastDirection?.let { lastDir ->
      if (!directionSet) {
        directionOut?.takeIf { it.isNotEmpty() }?.let { it[0] = lastDir }
      }
    }

    // With useTimestamps false nothing is recomputed, so this is the earlier result, or null
    // before any.
    return lastPoint
  }

  /** How many points its course has: a denser course draws under the others on the live map. */
  fun density(): Int = geoPoints.size.coerceAtLeast(1)

  /**
   * Interpolation state is left out, so earlier calls never affect equality.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is Journey2) return false

    if (journey != other.journey) return false
    if (firstStop != other.firstStop) return false
    if (lastStop != other.lastStop) return false
    if (previousStop != other.previousStop) return false
    if (nextStop != other.nextStop) return false
    if (distance != other.distance) return false
    if (heading != other.heading) return false
    if (operationDays != other.operationDays) return false
    if (journeyDate != other.journeyDate) return false
    if (isBase != other.isBase) return false
    if (hasHimMessages != other.hasHimMessages) return false
    if (geoPoints != other.geoPoints) return false
    if (timestamps != other.timestamps) return false
    if (directions != other.directions) return false

    return true
  }

  override fun hashCode(): Int {
    var result = journey.hashCode()
    result = 31 * result + (firstStop?.hashCode() ?: 0)
    result = 31 * result + (lastStop?.hashCode() ?: 0)
    result = 31 * result + (previousStop?.hashCode() ?: 0)
    result = 31 * result + (nextStop?.hashCode() ?: 0)
    result = 31 * result + distance
    result = 31 * result + heading
    result = 31 * result + (operationDays?.hashCode() ?: 0)
    result = 31 * result + (journeyDate?.hashCode() ?: 0)
    result = 31 * result + (if (isBase) 1 else 0)
    result = 31 * result + (if (hasHimMessages) 1 else 0)
    result = 31 * result + geoPoints.hashCode()
    result = 31 * result + timestamps.hashCode()
    result = 31 * result + directions.hashCode()
    return result
  }

  override fun toString(): String {
    return "MatchingJourney(journey=$journey, firstStop=$firstStop, lastStop=$lastStop, " +
      "previousStop=$previousStop, nextStop=$nextStop, distance=$distance, heading=$heading, " +
      "operationDays=$operationDays, journeyDate=$journeyDate, isBase=$isBase, " +
      "hasHimMessages=$hasHimMessages, geoPoints=$geoPoints, timestamps=$timestamps, directions=$directions)"
  }
}
