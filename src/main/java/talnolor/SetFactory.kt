package talnolor

/** Makes a new, empty set each time it is asked. */
fun interface SetFactory {
    fun get(): MutableSet<Any>
}

/** Hands out the set to fill. */
fun interface SetProvider {
    fun get(): MutableSet<Any>
}
