package talnolor

import android.animation.ValueAnimator
import de.talnolor.data.Connection
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.MapLine
import kotlinx.coroutines.flow.update

/** Draws the lines of [connection] on the map at the animation's width (in pixels). */
class RouteAnimationListener(val mapViewModel: MapViewModel, val connection: Connection) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val width = animation.animatedValue as Float
        mapViewModel._mapDataObjects.update { entries ->
            entries.mapTo(LinkedHashSet()) { entry ->
                if (entry.pair.data != connection) entry
                else entry.copy(mapData = entry.mapData.copy(mapShapes = entry.mapData.mapShapes.map { shape ->
                    (shape as? MapLine)?.let { MapLine(it.lineAsList, it.color, it.backgroundColor).also { line -> line.style = it.style; line.zIndex = it.zIndex; line.width = width } } ?: shape
                }))
            }
        }
    }
}
