/*
 * A final class that has no members.
 */
package talnolor;

public final class ConstantsHolder {
}
