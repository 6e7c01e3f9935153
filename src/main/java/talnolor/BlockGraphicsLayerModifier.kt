/*
 * Layout modifier node that measures its child with the incoming constraints, takes exactly the
 * child's size, and places it at the origin in a graphics layer set up by layerBlock.
 */
package talnolor

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.node.LayoutModifierNode
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult

class BlockGraphicsLayerModifier(var layerBlock: GraphicsLayerScope.() -> Unit) :
    Modifier.ModifierNodeBase(),
    LayoutModifierNode {
    override fun shouldAutoInvalidate(): Boolean = false

    override fun MeasureScope.measure(measurable: Measurable, constraints: Long): MeasureResult {
        val placeable = measurable.measure(constraints)
        return layout(placeable.width, placeable.height) {
            // Whatever block layerBlock holds at placement time is the one applied.
            placeable.placeWithLayer(0, 0, layerBlock = layerBlock)
        }
    }

    override fun toString(): String = "BlockGraphicsLayerModifier(block=" + layerBlock + ')'
}
