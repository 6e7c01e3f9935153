package de.talnolor.utils.livedata

/**
 * A value that LiveData delivers once: each observer tag consumes it at most once, so a screen
 * that comes back does not handle the same event again.
 */
class Event<out T>(private val content: T) {
    private val consumedBy = HashSet<String?>()

    /** The content, whether consumed or not. */
    fun peek(): T = content

    @Synchronized
    fun isConsumed(tag: String?): Boolean = tag in consumedBy

    @Synchronized
    fun consume(tag: String? = null) {
        consumedBy.add(tag)
    }

}
