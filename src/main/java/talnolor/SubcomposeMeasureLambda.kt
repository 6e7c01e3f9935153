/*
 * Performs the same delegation as DefaultSubcomposeMeasureLambda, handing the scope and
 * constraints to the scope's measurePolicy; SubcomposeLayout supplies it as the intermediate
 * measure step.
 */
package talnolor

import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.SubcomposeMeasureScope

object SubcomposeMeasureLambda : (SubcomposeMeasureScope, Constraints) -> MeasureResult {
    override fun invoke(
        scope: SubcomposeMeasureScope,
        constraints: Constraints
    ): MeasureResult = scope.measurePolicy(scope, constraints)
}
