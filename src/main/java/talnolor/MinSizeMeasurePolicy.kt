package talnolor

import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult

/**
 * Takes the fixed size of the constraints in each direction, otherwise zero.
 */
object MinSizeMeasurePolicy : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Long,
    ): MeasureResult {
        // A size is used only when min equals max. Ranges and unbounded constraints give 0.
        val width = if (Constraints.maxWidth(constraints) == Constraints.minWidth(constraints)) Constraints.maxWidth(constraints) else 0
        val height = if (Constraints.maxHeight(constraints) == Constraints.minHeight(constraints)) Constraints.maxHeight(constraints) else 0
        // Children are never measured or placed.
        return layout(width, height) {}
    }
}
