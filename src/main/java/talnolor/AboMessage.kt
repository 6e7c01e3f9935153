package talnolor

/** One journey filter of an interval abo as the server keeps it: its type, mode and value. */
class AboMessage {
    var type: String? = null
    var mode: String? = null
    var meta: String? = null
    var value: String? = null
    var negate: Boolean = false
}
