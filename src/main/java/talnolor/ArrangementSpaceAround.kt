/*
 * Arrangement that spreads children along a row or column with equal gaps between them and half a
 * gap at each end. It hands the positions to Compose's placeSpaceAround and reports zero spacing.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.unit.LayoutDirection

public class ArrangementSpaceAround : Arrangement.Horizontal, Arrangement.Vertical {
    private val spacing = 0f
    override fun getSpacing(): Float = spacing

    override fun arrangeHorizontal(
        totalSize: Int,
        density: Density,
        layoutDirection: LayoutDirection,
        sizes: IntArray,
        outPositions: IntArray,
    ) {
        // With total 100 and sizes [20, 20], 60 is free, so the gap is 30 and positions are 15 and
        // 65; non-Ltr directions fill them in mirrored order.
        when (layoutDirection) {
            LayoutDirection.Ltr -> Arrangement.placeSpaceAround(totalSize, sizes, outPositions, reverseInput = false)
            else -> Arrangement.placeSpaceAround(totalSize, sizes, outPositions, reverseInput = true)
        }
    }

    override fun arrangeVertical(
        density: Density,
        totalSize: Int,
        sizes: IntArray,
        outPositions: IntArray,
    ) {
        // Columns have no layout direction here, so input order is kept.
        Arrangement.placeSpaceAround(totalSize, sizes, outPositions, reverseInput = false)
    }

    override fun toString(): String {
        return "Arrangement#SpaceAround"
    }
}
