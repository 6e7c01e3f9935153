/*
 * Filter for removeAll over the scope map that drops dead owners from a scope and clears the
 * scope's ViewModelStore once no owner remains.
 */
package de.talnolor.app.dataflow

import talnolor.BaseScreenFragment
import talnolor.ScopeOwnerPredicate

internal class ScopePruningPredicate(
    private val livingObservers: Collection<BaseScreenFragment>
) : (MutableMap.MutableEntry<String, ScopedViewModelHost.Scope>) -> Boolean {

    override fun invoke(entry: MutableMap.MutableEntry<String, ScopedViewModelHost.Scope>): Boolean {
        val scopeKey = entry.key
        val owners = entry.value.owners
        // The set is trimmed in place, so a scope that is kept loses only the owners that were
        // found dead.
        owners.removeAll(ScopeOwnerPredicate(scopeKey, livingObservers))
        // Clearing before the entry is removed lets the scope's ViewModels run onCleared.
        if (owners.isEmpty()) entry.value.store.clear()
        return owners.isEmpty()
    }

}
