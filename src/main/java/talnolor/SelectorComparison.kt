package talnolor

/**
 * Creates a [SelectorList] from the given selectors.
 * At least one selector is required.
 */
fun <T> combineSelectors(vararg selectors: (T) -> Comparable<*>?): SelectorList {
    // An empty selector list is rejected with IllegalArgumentException.
    if (selectors.isEmpty()) throw IllegalArgumentException("Failed requirement.")
    return SelectorList(selectors)
}

/**
 * Compares two nullable values, ordering null before any non-null value.
 */
fun Comparable<Any?>?.compareNullable(other: Comparable<Any?>?): Int {
    // Identity is checked first, so two nulls compare equal instead of returning -1.
    if (this === other) return 0
    if (this == null) return -1
    if (other == null) return 1
    return compareTo(other)
}
