/*
 * Empty final class that declares no members, only its type.
 */
package talnolor;

public final class PackageMarker {
}
