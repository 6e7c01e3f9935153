/*
 * Padding that keeps start and end values and maps them to left and right by layout direction. Top
 * and bottom are returned as stored. equals compares all four sides with DpUtils.areEqual.
 * hashCode mixes the four values in a fixed order.
 */
package talnolor

import androidx.compose.ui.unit.LayoutDirection

class PaddingsImpl(
    val start: Float,
    val top: Float,
    val end: Float,
    val bottom: Float
) : Paddings {

    override fun calculateLeft(layoutDirection: LayoutDirection): Float {
        // For example, start 8 and end 16 give left 8 in Ltr and left 16 in any other direction.
        return if (layoutDirection == LayoutDirection.Ltr) start else end
    }

    override fun calculateTop(): Float {
        return top
    }

    override fun calculateRight(layoutDirection: LayoutDirection): Float {
        // Mirrors calculateLeft, so left and right together always use both start and end.
        return if (layoutDirection == LayoutDirection.Ltr) end else start
    }

    override fun calculateBottom(): Float {
        return bottom
    }

    override fun equals(other: Any?): Boolean {
        // Only another PaddingsImpl can be equal, even if another Paddings has the same values.
        if (other !is PaddingsImpl) return false
        return DpUtils.areEqual(start, other.start) &&
                DpUtils.areEqual(top, other.top) &&
                DpUtils.areEqual(end, other.end) &&
                DpUtils.areEqual(bottom, other.bottom)
    }

    override fun hashCode(): Int {
        // Order matters: start is multiplied by 31 first, then top and end are combined in turn,
        // and bottom's hash is added last.
        var result = start.hashCode() * 31
        result = HashCodes.combine(top, result, 31)
        result = HashCodes.combine(end, result, 31)
        return bottom.hashCode() + result
    }

    override fun toString(): String =
        "PaddingValues(start=${DpUtils.format(start)}, top=${DpUtils.format(top)}, end=${DpUtils.format(end)}, bottom=${DpUtils.format(bottom)})"
}
