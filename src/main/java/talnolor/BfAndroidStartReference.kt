/*
 * Reads and writes bfAndroidStart straight through to the wrapped request.
 */
package talnolor

class BfAndroidStartReference(private val receiver: TripSearchRequest) {
    var bfAndroidStart: String?
        get() = receiver.bfAndroidStart
        set(value) {
            receiver.bfAndroidStart = value
        }
}
