/*
 * An interface that declares no members.
 */
package talnolor;

public interface MarkerInterface {
}
