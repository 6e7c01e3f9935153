package talnolor

import java.util.Collections

object IterableUtils {
    /** Reverses [items] in place. */
    @JvmStatic
    fun <T> reverse(items: List<T>) = Collections.reverse(items)
}
