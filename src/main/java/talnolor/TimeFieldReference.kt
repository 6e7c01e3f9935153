/*
 * Reads and writes the wrapped time input's _time directly, with no copy kept here.
 */
package talnolor

class TimeFieldReference(private val fld: TimeInput) {

    var _time: String
        set(value) {
            fld._time = value
        }
        get() = fld._time
}
