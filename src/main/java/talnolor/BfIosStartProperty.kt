/*
 * Reads and writes bfIOSStart straight through the wrapped request's property, storing nothing.
 */
package talnolor

class BfIosStartProperty(private val state: TripSearchRequest) {

    private var bfIOSStart: String? by state::bfIOSStart
}
