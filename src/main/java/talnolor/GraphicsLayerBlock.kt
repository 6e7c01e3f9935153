/*
 * Holds fixed shadow, shape and clip settings and copies them onto a GraphicsLayerScope each time
 * it is invoked as a graphicsLayer block.
 */
package talnolor

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

class GraphicsLayerBlock(
    private val shadowElevation: Dp,
    private val shape: Shape,
    private val clip: Boolean,
    private val ambientShadowColor: Color,
    private val spotShadowColor: Color,
) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(scope: GraphicsLayerScope) {
        // Converting Dp to pixels needs a Density, which the scope itself supplies.
        scope.shadowElevation = with(scope) { this@GraphicsLayerBlock.shadowElevation.toPx() }
        scope.shape = shape
        scope.clip = clip
        scope.ambientShadowColor = ambientShadowColor
        scope.spotShadowColor = spotShadowColor
    }
}
