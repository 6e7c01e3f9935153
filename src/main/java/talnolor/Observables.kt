package talnolor

/** Lists whose observers are told of each change. */
object Observables {
    fun interface Listener {
        fun onChanged(registry: ObserverRegistry)
    }

    /**
     * The observed items with a listener each; other observers (the list's adapter) follow every
     * change too.
     */
    class ObserverRegistry {
        val entries: MutableList<Any>? = ArrayList()
        private val listeners = LinkedHashMap<Any, Listener>()
        private val observers = ArrayList<Listener>()

        fun add(item: Any, index: Int, listener: Listener) {
            if (entries!!.contains(item)) return
            entries.add(index.coerceIn(0, entries.size), item)
            listeners[item] = listener
            notifyChanged()
        }

        fun addObserver(observer: Listener) {
            observers.add(observer)
        }

        // The items' listeners run first, so the observers see the items as those leave them.
        fun notifyChanged() {
            listeners.filterKeys { entries!!.contains(it) }.values.toSet().forEach { it.onChanged(this) }
            observers.forEach { it.onChanged(this) }
        }
    }
}
