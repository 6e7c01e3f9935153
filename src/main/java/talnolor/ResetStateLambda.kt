/*
 * Ignoring the cause, stores the state's lockOwner through stateUpdater, then unlocks the locker
 * with that owner.
 */
package talnolor

class ResetStateLambda(private val owner: RssFeedLocker, private val state: RssFeedLocker.State) : Function1<Throwable, Unit> {
    override fun invoke(cause: Throwable) {
        RssFeedLocker.stateUpdater.set(owner, state.lockOwner)
        owner.unlock(state.lockOwner)
    }
}
