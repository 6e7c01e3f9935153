package talnolor

import androidx.lifecycle.LifecycleOwner

/**
 * Matches the owners of the scope [scopeKey] that are no longer alive.
 */
class ScopeOwnerPredicate(
    private val scopeKey: String,
    private val livingObservers: Collection<BaseScreenFragment>
) : (LifecycleOwner) -> Boolean {
    override fun invoke(owner: LifecycleOwner): Boolean =
        ObserverLiveness.isPruned(owner, livingObservers)
}
