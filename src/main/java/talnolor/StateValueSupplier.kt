package talnolor

/**
 * Reads the state value on each call, so it never returns a cached value.
 */
class StateValueSupplier(val owner: StateHolder) : Function0<Any?> {
    override fun invoke(): Any? = owner.state.value
}
