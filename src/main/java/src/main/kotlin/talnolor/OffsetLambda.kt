/*
 * Gives the offset that places zero-height content inside a size using the stored vertical
 * alignment; x is always 0 and the layout direction is ignored.
 */
package talnolor

import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import kotlin.jvm.internal.Lambda

/**
 * Places content at the vertically aligned position within the given size.
 */
class OffsetLambda(alignment: BiasAlignment.Vertical) : Lambda<IntOffset>(2),
    Function2<IntSize, LayoutDirection, IntOffset> {
    val converter: Alignment.Vertical = alignment

    public final override fun invoke(intSize: IntSize, layoutDirection: LayoutDirection): IntOffset {
        val y: Int = intSize.height
        // For a BiasAlignment.Vertical, content size 0 in height 100 gives y = 50 for bias 0, 0
        // for bias -1 and 100 for bias 1.
        return IntOffset(0, converter.align(0, y))
    }
}
