/*
 * Routes result Bundles to the single listener registered for each request key, holding a Bundle
 * in a pending map when no listener exists or the listener's owner is below STARTED. A held Bundle
 * is handed over by LifecycleListener on the owner's next ON_START. Both maps are shared between
 * the locked methods and the lifecycle callbacks. pruneLivingObservers drops listeners whose
 * owners are pruned and moves the rest onto the current lifecycle of their BaseScreenFragment
 * owner.
 */
package de.talnolor.app.dataflow

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import talnolor.BaseScreenFragment
import talnolor.FragmentResultListener
import talnolor.LivingObserverPruner
import java.util.Collections

/**
 * Delivers fragment results to the listener registered for their request key, keeping a result
 * until that listener's lifecycle is started.
 */
object FragmentResultManager : LivingObserverPruner {

    /**
     * Observes one owner's lifecycle on behalf of one request key, tracking which Lifecycle it is
     * attached to so pruneLivingObservers can detach it later.
     */
    internal class LifecycleListener(
        val requestKey: String,
        val lifecycleOwner: LifecycleOwner,
        val listener: FragmentResultListener
    ) : LifecycleEventObserver {

        // Lifecycle this listener is currently registered to
        var currentState: Lifecycle = lifecycleOwner.lifecycle

        /**
         * A pending Bundle is removed before delivery, so each stored result reaches the listener
         * at most once, on the first ON_START after it was stored.
         */
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_START -> {
                    results.remove(requestKey)?.let {
                        listener.onFragmentResult(it, requestKey)
                    }
                }
                Lifecycle.Event.ON_DESTROY -> {
                    // Owners that are BaseScreenFragment are not removed here; their entries stay
                    // until pruneLivingObservers decides whether they are still living.
                    if (source !is BaseScreenFragment) {
                        lifecycleOwner.lifecycle.removeObserver(this)
                        listeners.remove(requestKey)
                    }
                }
                else -> {}
            }
        }

    }

    private val listeners = Collections.synchronizedMap(mutableMapOf<String, LifecycleListener>())
    private val results = Collections.synchronizedMap(mutableMapOf<String, Bundle>())

    @Synchronized
    fun dispatchResult(result: Bundle, requestKey: String) {
        listeners[requestKey]?.let {
            // An owner at STARTED or RESUMED receives the result at once; an owner at CREATED gets
            // it on its next ON_START instead.
            if (it.lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                it.listener.onFragmentResult(result, requestKey)
            } else {
                // Storing by key overwrites any earlier undelivered Bundle, so only the latest
                // result per key is kept.
                results[requestKey] = result
            }
            return
        }
        // With no listener registered, the Bundle waits here for a later registration whose owner
        // reaches ON_START.
        results[requestKey] = result
    }

    @Synchronized
    override fun pruneLivingObservers(livingObservers: ArrayList<BaseScreenFragment>) {
        // The predicate also detaches each removed listener from its lifecycle, so pruned entries
        // stop receiving events.
        listeners.entries.removeAll(LivingListenerPredicate(livingObservers))
        listeners.entries.forEach {
            val listener = it.value
            val currentLifecycle = listener.lifecycleOwner as? BaseScreenFragment ?: return@forEach
            if (listener.currentState == currentLifecycle.lifecycle) return@forEach

            // Re-adding to the new lifecycle replays events up to its current state, so a started
            // owner receives ON_START and any pending Bundle.
            listener.currentState.removeObserver(listener)
            listener.currentState = currentLifecycle.lifecycle
            listener.currentState.addObserver(listener)
        }
    }

    @Synchronized
    fun registerListener(requestKey: String, lifecycleOwner: LifecycleOwner, listener: FragmentResultListener) {
        val lifecycleListener = LifecycleListener(requestKey, lifecycleOwner, listener)
        // Only one listener per key is kept; a second registration replaces the first.
        val previousListener = listeners.put(requestKey, lifecycleListener)
        // The new listener is attached before the replaced one is detached, so a pending Bundle
        // can reach the new listener during this call.
        lifecycleOwner.lifecycle.addObserver(lifecycleListener)
        previousListener?.also {
            it.lifecycleOwner.lifecycle.removeObserver(it)
        }
    }

}
