/*
 * An empty final class with no members, so it holds no state.
 */
package talnolor;

public final class UnusedHolder {}
