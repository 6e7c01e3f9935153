/*
 * Wraps a single string as a BaseValue subtype.
 */
package talnolor

class StringValue(val value: String) : BaseValue()
