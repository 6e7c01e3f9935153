/*
 * Immutable pair of long values; the constructor takes start first and does not check their order.
 */
package talnolor;

public final class TimeSpan {
    public final long end;
    public final long start;

    public TimeSpan(long j, long j2) {
        this.start = j;
        this.end = j2;
    }
}
