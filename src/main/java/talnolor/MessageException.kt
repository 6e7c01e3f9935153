/*
 * An open unchecked exception that is built from a message only.
 */
package talnolor

open class MessageException : RuntimeException {

    constructor(message: String) : super(message) {}
}
