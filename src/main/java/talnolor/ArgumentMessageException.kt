/*
 * Exception type that passes its message unchanged to MessageException.
 */
package talnolor

class ArgumentMessageException(message: String) : MessageException(message)
