/*
 * Measures children as a stack. Each child is measured with the incoming constraints, and the
 * layout takes the largest child width and height, clamped into those constraints. Every child is
 * placed at the top-left corner. Zero and one child are handled separately from the general case.
 */
package talnolor

import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth

object IntrinsicsMeasurePolicy : androidx.compose.ui.node.e.d("Undefined intrinsics block and it is required") {
    override fun MeasureScope.measure(
            measurables: List<Measurable>,
            constraints: Constraints
    ): MeasureResult =
            if (measurables.isEmpty()) {
                // With no children, the layout takes the smallest size allowed and places nothing.
                layout(constraints.minWidth, constraints.minHeight, NoOpLayoutBlock)
            } else if (measurables.size == 1) {
                // A single child skips the list and max steps, and its size is clamped, e.g. a
                // 500px-wide child under maxWidth 400 yields width 400.
                val fullSizePlaceable = measurables[0].measure(constraints)
                layout(
                        constraints.constrainWidth(fullSizePlaceable.width),
                        constraints.constrainHeight(fullSizePlaceable.height),
                        SinglePlaceableLayoutBlock(fullSizePlaceable)
                )
            } else {
                // the layout is as large as the largest child in each dimension
                val placeables = measurables.map { it.measure(constraints) }
                // This branch has at least two placeables, so the 0 fallbacks are not reached;
                // e.g. children 100x50 and 80x120 give 100x120 before clamping.
                val width = placeables.maxOfOrNull { it.width } ?: 0
                val height = placeables.maxOfOrNull { it.height } ?: 0
                layout(
                        constraints.constrainWidth(width),
                        constraints.constrainHeight(height),
                        PlaceablesLayoutBlock(placeables)
                )
            }
}
