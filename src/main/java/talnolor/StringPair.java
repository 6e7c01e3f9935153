/*
 * Immutable pair of two strings, compared by reference because equals isn't overridden.
 */
package talnolor;

public final class StringPair {
    public final String first;
    public final String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
