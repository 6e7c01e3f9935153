/*
 * Emits a reusable LayoutNode driven by a SubcomposeLayoutState, pushing the state, composition
 * context, both measure policies, locals, modifier and key hash into it. When the call is not
 * skipped, a side effect then refreshes the subcompositions and the root measure. Leaving the
 * composition disposes the latest state passed in.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import androidx.compose.runtime.Composable
import androidx.compose.ui.node.LayoutNode
import androidx.compose.runtime.Applier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.SubcomposeLayoutState
import androidx.compose.ui.layout.SubcomposeMeasureScope

@Composable
fun SubcomposeLayout(
    state: SubcomposeLayoutState,
    modifier: Modifier = Modifier,
    measurePolicy: (SubcomposeLayoutScope, Constraints) -> MeasureResult
) {
    // Passes SubcomposeMeasureLambda as the intermediate measure step, and its body matches the
    // default's.
    SubcomposeLayoutImpl(state, modifier, SubcomposeMeasureLambda, measurePolicy)
}

@Composable
fun SubcomposeLayoutImpl(
    state: SubcomposeLayoutState,
    modifier: Modifier = Modifier,
    measureScope: (SubcomposeMeasureScope, Constraints) -> MeasureResult = DefaultSubcomposeMeasureLambda,
    measurePolicy: (SubcomposeLayoutScope, Constraints) -> MeasureResult
) {
    val compositeKeyHash = currentCompositeKeyHash
    val compositionContext = rememberCompositionContext()
    val materialized = currentComposer.materializeModifier(modifier)
    val context = currentComposer.currentCompositionLocalMap
    // Each set applies its setter when the node is created, and afterwards only when the value
    // differs from the last one.
    ReusableComposeNode<LayoutNode, Applier<Any>>(
        factory = LayoutNode.Constructor,
        update = {
            set(state, state.setRoot)
            set(compositionContext, state.setCompositionContext)
            set(measurePolicy, state.setMeasurePolicy)
            set(measureScope, state.setIntermediateMeasurePolicy)
            set(context, ComposeUiNode.SetResolvedCompositionLocals)
            set(materialized, ComposeUiNode.SetModifier)
            set(compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
        }
    )
    if (!currentComposer.skipping) {
        // Forces every subcomposition to recompose and asks the root to be measured again.
        SideEffect {
            val scope = state.state
            for (entry in scope.nodeToNodeState.entries) {
                entry.value.forceRecompose = true
            }
            val root = scope.root
            if (!root.layoutDelegate.measurePending) {
                root.requestRemeasure()
            }
        }
    }
    // Wrapped in updated state so the dispose callback, created once under the Unit key, still
    // sees the latest state argument.
    val stateHolder = rememberUpdatedState(state)
    DisposableEffect(Unit) {
        onDispose { stateHolder.value.dispose() }
    }
}
