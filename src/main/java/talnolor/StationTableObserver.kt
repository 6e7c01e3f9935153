package talnolor

/** Kind 0 shows the rows of a station table adapter again (e.g. after the minute changed). */
class StationTableObserver(private val kind: Int, private val target: Any) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (target as StationTableAdapter).notifyDataSetChanged()
        }
    }
}
