/*
 * Filter for removeAll over the listener map that also detaches each removed listener from its
 * owner's lifecycle, so the two stay consistent.
 */
package de.talnolor.app.dataflow

import talnolor.BaseScreenFragment
import talnolor.ObserverLiveness

internal class LivingListenerPredicate(
    private val livingObservers: Collection<BaseScreenFragment>
) : (MutableMap.MutableEntry<String, FragmentResultManager.LifecycleListener>) -> Boolean {

    override fun invoke(entry: MutableMap.MutableEntry<String, FragmentResultManager.LifecycleListener>): Boolean {
        val listener = entry.value
        // The decision is made by ObserverLiveness against the list of living fragments.
        val pruned = ObserverLiveness.isPruned(listener.lifecycleOwner, livingObservers)
        if (pruned) {
            listener.lifecycleOwner.lifecycle.removeObserver(listener)
        }
        return pruned
    }

}
