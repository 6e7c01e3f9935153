package talnolor

/**
 * Small adapter to turn a comparison function into a Comparator<Any?>.
 */
class ComparatorAdapter(private val selector: Function2<Any?, Any?, Number>) : Comparator<Any?> {
    /**
     * Fractions are truncated toward zero, so 0.5 compares as equal.
     */
    override fun compare(o1: Any?, o2: Any?): Int = selector(o1, o2).toInt()
}
