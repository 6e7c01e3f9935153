/*
 * Placement block that places nothing, used for layouts without children.
 */
package talnolor

import androidx.compose.ui.layout.Placeable

internal object NoOpLayoutBlock : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {}
}
