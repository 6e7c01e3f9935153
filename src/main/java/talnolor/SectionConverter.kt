package talnolor

import de.talnolor.data.GeoPoint

/** The points of a journey's course (a group of lines of the common list) as the app's geo points. */
object SectionConverter {

    fun convert(sections: SectionStopList, common: CommonData): List<GeoPoint> =
        sections.polylineIndices.flatMap { decode(HciUtils.getOrNull(common.polylines, it)?.encoded) }

    // Each value is a zigzag-coded difference to the point before, in chunks of five bits from
    // character code 63 on (Google's polyline format); latitude comes first, in 1e-5 degrees.
    private fun decode(encoded: String?): List<GeoPoint> {
        val points = ArrayList<GeoPoint>()
        var index = 0
        var lat = 0
        var lon = 0
        fun next(): Int {
            var result = 0
            var shift = 0
            while (index < encoded!!.length) {
                val chunk = encoded[index++].code - 63
                result = result or ((chunk and 0x1f) shl shift)
                shift += 5
                if (chunk < 0x20) break
            }
            return if (result and 1 != 0) (result shr 1).inv() else result shr 1
        }
        while (encoded != null && index < encoded.length) {
            lat += next()
            lon += next()
            points.add(GeoPoint(lat * 10, lon * 10))
        }
        return points
    }
}
