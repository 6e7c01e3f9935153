/*
 * Declares a single query that reports whether the implementing object is enabled.
 */
package talnolor;

public interface Enableable {
    boolean isEnabled();
}
