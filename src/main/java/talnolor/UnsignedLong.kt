/*
 * Wraps a Long whose 64 bits are read as an unsigned number for ordering and printing.
 */
package talnolor

class UnsignedLong(val value: Long) : Comparable<UnsignedLong> {

    /**
     * Flipping the sign bit maps unsigned order onto signed order: -1 becomes Long.MAX_VALUE, the
     * largest.
     */
    override fun compareTo(other: UnsignedLong): Int =
        (value xor Long.MIN_VALUE).compareTo(other.value xor Long.MIN_VALUE)

    override fun equals(other: Any?): Boolean =
        other is UnsignedLong && value == other.value

    override fun hashCode(): Int = value.hashCode()

    override fun toString(): String {
        if (value >= 0) {
            return value.toString(10)
        }
        // Negative values are printed as unsigned by dividing the upper 63 bits by ten
        var quotient = (value ushr 1) / 10 shl 1
        var remainder = value - quotient * 10
        // The estimate can fall one short. For -1 (18446744073709551615) the remainder is 15,
        // which gives quotient 1844674407370955161 and last digit 5.
        if (remainder >= 10) {
            remainder -= 10
            quotient += 1
        }
        return quotient.toString(10) + remainder.toString(10)
    }

    companion object
}
