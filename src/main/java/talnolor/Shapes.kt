/*
 * Holds the small, medium and large Shape values with value-based equality. Two Shapes are equal
 * when all three shapes are equal, and hashCode folds the same three fields with the factor 31, so
 * equal instances hash alike.
 */
package talnolor

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/**
 * Small, medium and large shapes.
 */
class Shapes(
    val small: Shape = RoundedCornerShape(4.dp),
    val medium: Shape = RoundedCornerShape(4.dp),
    val large: Shape = RoundedCornerShape(0.dp)
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Shapes) return false

        if (small != other.small) return false
        if (medium != other.medium) return false
        if (large != other.large) return false

        return true
    }

    override fun hashCode(): Int {
        var result = small.hashCode()
        result = 31 * result + medium.hashCode()
        result = 31 * result + large.hashCode()
        return result
    }

    override fun toString(): String {
        return "Shapes(small=$small, medium=$medium, large=$large)"
    }
}
