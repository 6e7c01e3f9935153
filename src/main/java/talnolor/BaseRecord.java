/*
 * An empty abstract class with no members, so it serves only as a common supertype.
 */
package talnolor;

public abstract class BaseRecord {}
