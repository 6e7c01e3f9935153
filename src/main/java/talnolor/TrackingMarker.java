/*
 * An empty marker interface with no methods.
 */
package talnolor;

public interface TrackingMarker {
}
