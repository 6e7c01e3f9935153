/*
 * Walks a string with a single forward-only position that advances only past characters a
 * predicate accepts.
 */
package talnolor

public class CharCursor(private val source: String) {

    private var position = 0

    public fun consumeIf(predicate: (Char) -> Boolean): Boolean = if (matches(predicate)) {
        position++
        true
    } else {
        false
    }

    public fun consumeWhile(predicate: (Char) -> Boolean) {
        if (matches(predicate)) {
            do {
                position++
            } while (matches(predicate))
        }
    }

    public fun matches(predicate: (Char) -> Boolean): Boolean {
        // At the end of the string this returns false without calling the predicate.
        return position < source.length && predicate(source[position])
    }
}
