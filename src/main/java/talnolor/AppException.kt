package talnolor

/**
 * An app exception carrying a message.
 */
open class AppException : Exception {

    /**
     * Creates an app exception.
     * @param message - the message.
     */
    constructor(message: String) : super(message, null)

    /**
     * Creates an app exception that wraps an exception with a message
     * @param e - the cause
     * @param message - the message.
     */
    constructor(e: Throwable, message: String) : super(message, e)
}
