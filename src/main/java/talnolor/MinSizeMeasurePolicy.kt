/*
 * Measure policy that never measures or places its children, so content given to it is not shown;
 * only its own size comes from the constraints.
 */
package talnolor

import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope

/**
 * Takes the fixed size of the constraints in each direction, otherwise zero.
 */
object MinSizeMeasurePolicy : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        // Example: minWidth 0 with maxWidth 300 gives width 0, while minWidth = maxWidth = 300
        // gives 300.
        val width = if (constraints.maxWidth == constraints.minWidth) constraints.maxWidth else 0
        val height = if (constraints.maxHeight == constraints.minHeight) constraints.maxHeight else 0
        return layout(width, height) {}
    }
}
