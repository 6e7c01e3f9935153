/*
 * Declares a final class with no fields, methods or behaviour.
 */
package talnolor;

public final class EmptyHelper {}
