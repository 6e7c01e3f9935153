/*
 * A RuntimeException that carries only the given message.
 */
package talnolor

class MessageRuntimeException(message: String) : RuntimeException(message)
