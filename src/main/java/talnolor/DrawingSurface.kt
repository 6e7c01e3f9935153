/*
 * Abstract base for content drawn into a Compose DrawScope, holding the color filter, alpha,
 * caching flag, layer paint and layout direction that subclasses consult. drawBlock is a stored
 * lambda that just calls the subclass's onDraw.
 */
package talnolor

import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.unit.LayoutDirection

abstract class DrawingSurface {
    var colorFilter: ColorFilter? = null
    var alpha: Float = 1f
    var isCached: Boolean = false
    var layer: Paint? = null

    var layoutDirection: LayoutDirection = LayoutDirection.Ltr

    private val drawBlock: DrawScope.() -> Unit = { onDraw() }

    abstract fun DrawScope.onDraw()

    abstract val size: Long

    abstract fun applyColorFilter(colorFilter: ColorFilter?): Boolean

    abstract fun applyAlpha(alpha: Float): Boolean
}
