/*
 * Empty final class; it declares no members and does nothing.
 */
package talnolor;

public final class EmptyNearbyStub {
}
