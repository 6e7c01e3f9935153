package talnolor

import androidx.lifecycle.LifecycleOwner

object ObserverLiveness {
    /**
     * A screen owner is pruned once it is on no stack any more; other owners (activities, plain
     * fragments) end with their own lifecycle and are never pruned here.
     */
    @JvmStatic
    fun isPruned(owner: LifecycleOwner, livingObservers: Collection<BaseScreenFragment>): Boolean =
        owner is BaseScreenFragment && livingObservers.none { it === owner }
}
