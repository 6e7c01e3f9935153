package talnolor

import de.talnolor.data.RouteGeometry
import de.talnolor.data.TalnolorDataTypes.LineStyle
import de.talnolor.maps.MapLine
import de.talnolor.maps.ShapeStyle
import de.talnolor.utils.StyledLineResourceProvider

object RouteLines {
    /**
     * One line per part of the course, in the part's colour or else the line look's. Null when the
     * course has no line to draw, so callers draw through the stops instead. Dotted styles and
     * connection descriptions are drawn dotted.
     */
    @JvmStatic
    fun createLines(
        geometry: RouteGeometry?,
        lineStyle: LineStyle,
        isConnectionDescription: Boolean,
        lineProvider: () -> StyledLineResourceProvider
    ): List<MapLine>? {
        val parts = geometry?.parts?.filter { it.points.size > 1 }
        if (parts.isNullOrEmpty()) return null
        val look = lineProvider().styledLine
        return parts.map { part ->
            MapLine(part.points, part.attributes?.color ?: look.foregroundColor, look.backgroundColor).apply {
                zIndex = part.attributes?.zIndex ?: 0f
                if (lineStyle == LineStyle.DOTTED || isConnectionDescription) {
                    style = ShapeStyle.DOTTED_STROKED
                }
            }
        }
    }
}
