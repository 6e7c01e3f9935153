/*
 * Exception subclass that carries only a message, used to signal invalid data.
 */
package talnolor

class InvalidDataException(message: String) : Exception(message)
