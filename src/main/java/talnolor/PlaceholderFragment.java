/*
 * Declares an empty final class extending androidx.fragment.app.m, with no members of its own.
 */
package talnolor;

public final class PlaceholderFragment extends androidx.fragment.app.m {
}
