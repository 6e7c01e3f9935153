/*
 * Stateless measure step that passes the scope and constraints to the scope's own measurePolicy;
 * SubcomposeLayoutImpl uses it as its default intermediate policy.
 */
package talnolor

import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.SubcomposeMeasureScope

object DefaultSubcomposeMeasureLambda : (SubcomposeMeasureScope, Constraints) -> MeasureResult {
    override fun invoke(
        scope: SubcomposeMeasureScope,
        constraints: Constraints
    ): MeasureResult = scope.measurePolicy(scope, constraints)
}
