package talnolor

/**
 * List helpers for Java and Kotlin callers; null collections count as empty.
 */
object CollectionUtils {
    @JvmStatic
    fun <T> first(items: Iterable<T>?): T? = items?.firstOrNull()

    @JvmStatic
    fun <T> firstOrNull(items: List<T>?): T? = items?.firstOrNull()

    @JvmStatic
    fun <T> last(items: List<T>?): T? = items?.lastOrNull()

    /** The first element of type [T], skipping all others. */
    inline fun <reified T> findFirst(items: Iterable<*>?): T? = items?.firstOrNull { it is T } as T?

    @JvmStatic
    fun <T> itemAt(index: Int, items: List<T>): T = items[index]

    @JvmStatic
    fun <T> prepend(item: T, items: List<T>?): List<T> = listOf(item) + items.orEmpty()

    /** A new list with [placeholder] after the items, e.g. an "add" row. */
    @JvmStatic
    fun <T> appendPlaceholder(placeholder: T, items: List<T>?): List<T> = items.orEmpty() + placeholder

    @JvmStatic
    fun <T> concat(first: Collection<T>?, second: Collection<T>?): List<T> = first.orEmpty() + second.orEmpty()

    @JvmStatic
    fun <T> addAllTo(items: Iterable<T>, target: MutableCollection<in T>) {
        target.addAll(items)
    }

    @JvmStatic
    fun <T> toList(items: Iterable<T>): List<T> = items.toList()

    @JvmStatic
    fun <T : Any> filterNotNull(items: Iterable<T?>): List<T> = items.filterNotNull()
}
