package talnolor

import androidx.compose.runtime.Recomposer

/**
 * Returns the value of the recomposer's current state when called.
 */
class StateValueSupplier(val owner: Recomposer) : Function0<Any?> {
    override fun invoke(): Any? = owner.currentState.value
}
