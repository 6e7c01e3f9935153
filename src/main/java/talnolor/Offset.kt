package talnolor

import kotlin.math.sqrt

/**
 * A two-dimensional, immutable offset.
 *
 * Both components are packed into [packedValue]: the x component in the upper 32 bits
 * and the y component in the lower 32 bits.
 */
@JvmInline
value class Offset(val packedValue: Long) {
    
    companion object {
        /**
         * An offset with every component set to `0.0`.
         */
        val Zero: Long = OffsetPacking.pack(0.0f, 0.0f)
        
        /**
         * An offset with infinite x and y components.
         */
        val Infinite: Long = OffsetPacking.pack(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY)
        
        /**
         * An offset without a value; both components are NaN.
         */
        val Unspecified: Long = OffsetPacking.pack(Float.NaN, Float.NaN)
    
        /**
         * The horizontal component of the offset.
         *
         * This property is not available if the offset has the special
         * [Unspecified] value.
         */
        val Offset.dx: Float
            get() = when (packedValue) {
                // Unspecified packs two NaNs; comparing the raw bits catches it even though NaN
                // never equals itself as a float.
                Unspecified -> {
                    throw IllegalStateException("Offset is unspecified")
                }
                else -> Float.fromBits((packedValue shr 32).toInt())
            }
    
        /**
         * The vertical component of the offset.
         *
         * This property is not available if the offset has the special
         * [Unspecified] value.
         */
        val Offset.dy: Float
            get() = when (packedValue) {
                // Same bit-level check as dx, so reading either component of Unspecified throws
                // rather than returning NaN.
                Unspecified -> {
                    throw IllegalStateException("Offset is unspecified")
                }
                else -> Float.fromBits((packedValue and 0xffffffffL).toInt())
            }
    
        /**
         * Creates a new Offset instance by adding the respective components of offset [other]
         * and this Offset instance, i.e. (this.dx + other.dx, this.dy + other.dy).
         *
         * Operator overload for "+".
         *
         * @return the result of the addition
         */
        inline operator fun Offset.plus(other: Long): Long {
            // Both operands go through dx and dy, so adding to or with Unspecified throws
            // IllegalStateException.
            return OffsetPacking.pack(dx + Offset(other).dx, dy + Offset(other).dy)
        }
    
        /**
         * Creates a new Offset instance by subtracting the respective components
         * of offset [other] from this Offset instance, i.e. (this.dx - other.dx, this.dy - other.dy).
         *
         * Operator overload for "-".
         *
         * @return the result of the subtraction
         */
        inline operator fun Offset.minus(other: Long): Long {
            // Components subtract independently, e.g. (3, 5) minus (1, 2) packs (2, 3).
            return OffsetPacking.pack(dx - Offset(other).dx, dy - Offset(other).dy)
        }
    
        /**
         * Creates a new Offset instance by multiplying the offset [other]
         * by this operand, i.e. (other.dx * this, other.dy * this).
         *
         * Operator overload for "*".
         *
         * @return the result of the multiplication
         */
        inline operator fun Float.times(other: Long): Long {
            // Scales both components, e.g. 2f times (1.5, -4) packs (3, -8); an Unspecified
            // operand throws.
            return OffsetPacking.pack(Offset(other).dx * this, Offset(other).dy * this)
        }
    
        /**
         * The straight-line distance from the coordinate system's point of origin to this [Offset].
         */
        inline val Offset.distance: Float
            get() {
                // Reading dx first makes Unspecified throw before any arithmetic.
                val x = dx
                val y = dy
                // For (3, 4) this gives 5; an Infinite offset gives infinity.
                return sqrt(y * y + x * x)
            }
    
        /**
         * Utility function for debugging to output the coordinate as a string.
         */
        fun formatOffset(value: Long): String {
            // Checked first because formatting the components of Unspecified would throw.
            return if (value == Unspecified) {
                "Offset.Unspecified"
            } else {
                "Offset(${FloatFormatting.toFixed(Offset(value).dx)}, ${FloatFormatting.toFixed(Offset(value).dy)})"
            }
        }
    }
    
    /**
     * Unlike dx and dy, this never throws for Unspecified.
     */
    override fun toString(): String {
        return formatOffset(packedValue)
    }
}
