package talnolor

import android.animation.ValueAnimator
import androidx.lifecycle.viewModelScope
import de.talnolor.data.Connection
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.MapLine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Draws the lines of [connection] on the map at the animation's width (in pixels): each frame asks
 * for a restyling (DispatchRestylingCoroutine), which waits for the one before it.
 */
class RouteAnimationListener(val mapViewModel: MapViewModel, val connection: Connection) : ValueAnimator.AnimatorUpdateListener, StyledMapDataProvider {

    private var width = 0f

    override val restylingRunner = RestylingRunner()

    override fun onAnimationUpdate(animation: ValueAnimator) {
        width = animation.animatedValue as Float
        mapViewModel.viewModelScope.launch { DispatchRestylingCoroutine(this@RouteAnimationListener).invokeSuspend() }
    }

    /** The connection's lines take the latest width. */
    override suspend fun restyle() {
        val width = width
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
