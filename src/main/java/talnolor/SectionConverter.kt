package talnolor

import de.talnolor.data.GeoPoint

/** The points of a journey's course as the app's geo points. */
object SectionConverter {
    // Positions carry longitude as x and latitude as y, both in millionths of a degree.
    fun convert(sections: List<Position>, common: CommonData): List<GeoPoint> = sections.map { GeoPoint(it.y, it.x) }
}
