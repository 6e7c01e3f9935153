package talnolor

import java.util.Random

/**
 * Multi-threaded random implementation that exploits [ThreadLocal]
 * to provide exclusive storage for the current thread.
 */
class ThreadSafeRandom : RandomProvider() {

    private val implStorage = RandomStorage()

    override fun random(): Random = implStorage.get()

    internal class RandomStorage : ThreadLocal<Random>() {
        // Each thread gets its own Random on first access, so no instance is shared between
        // threads.
        override fun initialValue(): Random = Random()
    }
}
