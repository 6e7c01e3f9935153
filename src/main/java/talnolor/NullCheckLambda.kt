/*
 * Predicate that returns true exactly when its argument is null.
 */
package talnolor

val NullCheckLambda: (Any?) -> Boolean = { it == null }
