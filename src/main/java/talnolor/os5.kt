package talnolor

/**
 * Records every value with the target and, if present, also adds it to the collector.
 */
class ValueCollector(private val target: ValueRecorder, private val collector: IdentitySet<Any>?) : (Any) -> Unit {
    /**
     * The value is always recorded, even when there is no collector.
     */
    override fun invoke(value: Any) {
        target.record(value)
        collector?.add(value)
    }
}
