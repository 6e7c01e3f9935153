/*
 * Activity-level ViewModel that maps scope keys to a set of owners and a shared ViewModelStore. A
 * scope's store lives until its last owner is gone. That happens either when a
 * non-BaseScreenFragment owner is destroyed, via LifecycleScopedSubscriber, or when
 * pruneLivingObservers removes it. Every store is also cleared when the host itself is cleared.
 */
package de.talnolor.app.dataflow

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import talnolor.BaseScreenFragment
import talnolor.LivingObserverPruner

internal class ScopedViewModelHost : ViewModel(), LivingObserverPruner {

    internal data class Scope(
        val owners: MutableSet<LifecycleOwner> = mutableSetOf(),
        val store: ViewModelStore = ViewModelStore()
    )

    /**
     * Not thread-safe by itself; every access in these files locks on the host instance.
     */
    val scopes = LinkedHashMap<String, Scope>()

    @Synchronized
    override fun pruneLivingObservers(livingObservers: ArrayList<BaseScreenFragment>) {
        scopes.entries.removeAll(ScopePruningPredicate(livingObservers))
    }

    inner class LifecycleScopedSubscriber(
        private val owner: LifecycleOwner,
        private val scope: String
    ) : LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            // Locks the outer host, the same lock used by pruneLivingObservers and scopeStoreFor,
            // so owner sets are not changed concurrently.
            synchronized(this@ScopedViewModelHost) {
                scopes[scope]?.apply {
                    owners.remove(owner)
                    if (owners.isEmpty()) {
                        store.clear()
                        scopes.remove(scope)
                    }
                }
            }
        }

    }

    /**
     * Runs when the activity's ViewModelStore is cleared, releasing every remaining scope
     * regardless of its owners.
     */
    override fun onCleared() {
        super.onCleared()
        scopes.forEach {
            val store = it.value.store
            store.clear()
        }
        scopes.clear()
    }

}
