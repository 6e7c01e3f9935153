package talnolor

/** Holds the connection request that the planner screens share. */
class ConnectionRequestHolder<T>(initial: T) {
    @Volatile
    private var value: T = initial

    fun get(): T = value

    fun set(value: T) {
        this.value = value
    }
}
