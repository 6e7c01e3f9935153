package talnolor

class BfAndroidStartReference(private val receiver: BfIosState) {
    /**
     * No backing field. Reads and writes go straight to the receiver, so both always see the same
     * value.
     */
    var _bfAndroidStart: String
        get() = receiver._bfAndroidStart
        set(value) {
            receiver._bfAndroidStart = value
        }
}
