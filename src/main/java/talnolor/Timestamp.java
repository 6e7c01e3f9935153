/*
 * Immutable wrapper around a single long millisecond value.
 */
package talnolor;

public final class Timestamp {
    public final long millis;

    public Timestamp(long millis) { this.millis = millis; }
}
