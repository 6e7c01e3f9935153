package talnolor

/**
 * Function that runs the wrapped action.
 */
class UnitFunctionWrapper(val action: Function0<Unit>) : Function0<Unit> {
    /**
     * Adds nothing of its own; exceptions from the action reach the caller.
     */
    override fun invoke() {
        action()
    }
}
