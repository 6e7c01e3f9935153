/*
 * Unchecked wrapper for a date-time failure, or for any exception with its own message.
 */
package talnolor

import java.time.DateTimeException

class WrappedRuntimeException2 : RuntimeException {
    constructor(cause: DateTimeException) : super(cause)
    constructor(cause: Exception, message: String) : super(message, cause)
}
