/*
 * Provides a CornerSize whose pixel radius depends only on its Dp value and the density, never on
 * the shape's size. Equality and hash use only that Dp value.
 */
package talnolor

import androidx.compose.foundation.shape.CornerSize
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

class FixedCornerSize2(
    size: Dp
) : CornerSize {

    private val size = size

    /**
     * shapeSize is ignored, so 4.dp at density 2 gives 8px for a 10x10 shape and for a 500x500 one
     * alike.
     */
    override fun toPx(shapeSize: Size, density: Density): Float = with(density) { size.toPx() }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is FixedCornerSize2) {
            return false
        }
        if (size != other.size) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return size.hashCode()
    }

    override fun toString(): String =
        "CornerSize(size = ${size.value}.dp)"
}
