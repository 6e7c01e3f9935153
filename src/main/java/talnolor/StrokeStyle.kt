/*
 * Immutable stroke settings compared by value: two instances are equal exactly when width, miter,
 * cap and join all match, and hashCode is built from the same fields.
 */
package talnolor

class StrokeStyle(
    val width: Float = 0f,
    val miter: Float = 4f,
    val cap: Int = 0,
    val join: Int = 0,
) : sx0() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StrokeStyle) return false
        if (width != other.width) return false
        if (miter != other.miter) return false
        if (cap != other.cap) return false
        if (join != other.join) return false
        return true
    }

    override fun hashCode(): Int {
        var result = width.hashCode()
        result = 31 * result + miter.hashCode()
        result = 31 * result + cap.hashCode()
        result = 31 * result + join.hashCode()
        // the path effect is always null and contributes 0
        return 31 * result
    }

    override fun toString(): String {
        // Cap and join are printed through helper formatters, and the path effect is always
        // printed as null.
        return "Stroke(width=$width, " + "miter=$miter, " + "cap=${ds6.a(cap)}, " + "join=${es6.a(join)}, " + "pathEffect=${null})"
    }
}
