/*
 * Acts as a two-argument function that finds the first of the given characters at or after a start
 * index, returning that index with a match length of 1, or null.
 */
package talnolor

import kotlin.jvm.internal.Lambda

class DelimiterFinder(
    val delimiters: CharArray,
    val ignoreCase: Boolean
) : Lambda<Pair<Int, Int>?>(2), Function2<CharSequence, Int, Pair<Int, Int>?> {
    override fun invoke(
        sequence: CharSequence,
        startIndex: Int
    ): Pair<Int, Int>? {
        val index = sequence.indexOfAny(delimiters, startIndex, ignoreCase)
        return if (index < 0) {
            null
        } else {
            Pair(
                index, 1
            )
        }
    }
}
