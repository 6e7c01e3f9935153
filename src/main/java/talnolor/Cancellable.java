/*
 * Callback contract with a single method for anything that can be told to stop.
 */
package talnolor;

public interface Cancellable {
    void cancel();
}
