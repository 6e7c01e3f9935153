/*
 * Declares an abstract base class with no members, so it exists only to be extended.
 */
package talnolor;

public abstract class AbstractHelper {}
