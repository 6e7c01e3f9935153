/*
 * Places every measured child at offset 0,0 in list order, stacking them all at the layout's
 * top-left corner.
 */
package talnolor

import androidx.compose.ui.layout.Placeable

internal class PlaceablesLayoutBlock(private val placeables: List<Placeable>) :
        (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        val placementScope = scope
        val length = placeables.size
        for (i in 0 until length) {
            with(placementScope) {
                placeables[i].place(0, 0)
            }
        }
    }
}
