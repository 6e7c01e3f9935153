package de.talnolor.hci.handler.options

/**
 * Writes one request option (by its key in the request's options) into the HCI request.
 */
interface HciOptionHandler<T> {
    val optionKey: String
}
