/*
 * Declares an empty interface, usable only as a type tag.
 */
package talnolor;

public interface Marker {
}
