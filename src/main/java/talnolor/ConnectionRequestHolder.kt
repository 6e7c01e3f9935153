package talnolor

/** Holds the connection request that the planner screens share. */
open class ConnectionRequestHolder<T>(initial: T) {
    @Volatile
    private var value: T = initial

    open fun get(): T = value

    open fun set(value: T) {
        this.value = value
    }
}
