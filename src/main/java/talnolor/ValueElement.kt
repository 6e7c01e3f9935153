/*
 * Pairs a name with a value that can be of any type or null.
 */
package talnolor

data class ValueElement(val name: String, val value: Any?)
