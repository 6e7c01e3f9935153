/*
 * Value wrapper for a long pointer id; equality, hashing and text all derive from that one long.
 */
package talnolor;

public final class PointerId {
    public final long value;

    public PointerId(long value) {
        this.value = value;
    }

    public static final boolean areEqual(long first, long second) {
        return first == second;
    }

    /**
     * For example, describe(5) returns "PointerId(value=5)".
     */
    public static String describe(long value) {
        return "PointerId(value=" + value + ')';
    }

    @Override
    public final boolean equals(Object obj) {
        // Any other type, including null, is unequal.
        if (obj instanceof PointerId) {
            return this.value == ((PointerId) obj).value;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.value);
    }

    @Override
    public final String toString() {
        return describe(this.value);
    }
}
