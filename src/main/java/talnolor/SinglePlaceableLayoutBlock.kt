/*
 * Places the single measured child at the top-left corner, offset 0,0, of its layout.
 */
package talnolor

import androidx.compose.ui.layout.Placeable

internal class SinglePlaceableLayoutBlock(private val placeable: Placeable) :
        (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        with(scope) {
            placeable.place(0, 0)
        }
    }
}
