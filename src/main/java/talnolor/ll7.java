/*
 * Packs the raw bits of two floats into one long, with the first float in the high 32 bits.
 */
package talnolor;

public final class ll7 {
    public static final long a(float f, float f2) {
        long high = Float.floatToIntBits(f);
        // The mask stops sign extension of the second float's bits from overwriting the high half.
        long packed = Float.floatToIntBits(f2) & 0xffffffffL | high << 32;
        int i = kl7.c;
        return packed;
    }
}
