/*
 * Packs row children against the leading edge: left in Ltr, right otherwise.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.unit.LayoutDirection

public class ArrangementStart : Arrangement.Horizontal {
    override fun arrangeHorizontal(
        totalSize: Int,
        density: Density,
        layoutDirection: LayoutDirection,
        sizes: IntArray,
        outPositions: IntArray,
    ) {
        // In Rtl, with total 100 and sizes [20, 30], packing starts at 50 from the last child,
        // giving outPositions [80, 50]; Ltr gives [0, 20].
        when (layoutDirection) {
            LayoutDirection.Ltr -> Arrangement.placeLeftOrTop(sizes, outPositions, reverseInput = false)
            else -> Arrangement.placeRightOrBottom(totalSize, sizes, outPositions, reverseInput = true)
        }
    }

    override fun toString(): String {
        return "Arrangement#Start"
    }
}
