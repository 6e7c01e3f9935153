/*
 * Supplier that wraps the owner's current state in a new StateWrapper on every call.
 */
package talnolor

class CreateSupplier(private val owner: StateOwner) : Function0<StateWrapper> {
    override fun invoke(): StateWrapper = StateWrapper(owner.state)
}
