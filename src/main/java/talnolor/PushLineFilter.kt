package talnolor

/** The parts of the line filter that the OnTime page reads. */
object PushLineFilter {
    /** Daily hours "HH:mm-HH:mm" of a line subscription; equal hours are one range. */
    data class Range(val from: String?, val to: String?) {
        override fun toString(): String = "$from-$to"
    }
}
