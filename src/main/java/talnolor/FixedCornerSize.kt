/*
 * A corner size that ignores the shape size and density and always reports its stored value in
 * pixels.
 */
package talnolor

class FixedCornerSize(val size: Float) : CornerSizeProvider {

    override fun toPx(shapeSize: Long, density: ScreenDensity): Float {
        return size
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is FixedCornerSize) {
            return false
        }
        // compareTo treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
        return size.compareTo(other.size) == 0
    }

    override fun hashCode(): Int {
        return size.hashCode()
    }

    override fun toString(): String {
        return "CornerSize(size = " + size + ".px)"
    }
}
