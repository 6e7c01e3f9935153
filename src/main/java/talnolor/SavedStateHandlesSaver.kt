/*
 * Keeps the states of a view model store owner's saved state handles across saves. restoreState
 * takes the bundle stored under the handles provider key, and saveState writes it back together
 * with the current state of each handle, keyed by the handle's key.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import android.os.Bundle
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.savedStateHandlesVM
import androidx.savedstate.SavedStateRegistry

/**
 * Saves the states of the saved state handles of a [ViewModelStoreOwner] in a [SavedStateRegistry]
 * and restores them from it.
 */
class SavedStateHandlesSaver(
    private val savedStateRegistry: SavedStateRegistry,
    viewModelStoreOwner: ViewModelStoreOwner
) : SavedStateRegistry.SavedStateProvider {

    /**
     * Makes restoreState do nothing on repeated calls until the next saveState clears the flag.
     */
    private var restored = false
    private var restoredState: Bundle? = null

    /**
     * Resolved lazily, so the view model holding the handles is created on first access, from
     * either restoreState or saveState.
     */
    private val handles by lazy {
        viewModelStoreOwner.savedStateHandlesVM
    }

    override fun saveState(): Bundle {
        val bundle = Bundle()
        // Restored entries are copied first, so a live handle state under the same key replaces
        // them.
        val state = restoredState
        if (state != null) {
            bundle.putAll(state)
        }
        for ((key, value) in handles.handles) {
            val savedState = value.savedStateProvider().saveState()
            if (savedState != Bundle.EMPTY) {
                bundle.putBundle(key, savedState)
            }
        }
        restored = false
        return bundle
    }

    fun restoreState() {
        if (restored) {
            return
        }
        val restoredState = savedStateRegistry
            .consumeRestoredStateForKey("androidx.lifecycle.internal.SavedStateHandlesProvider")

        val state = Bundle()
        // Anything already held is kept, and keys in the newly consumed bundle replace it. The
        // registry hands out a key's restored bundle only once, so later calls get null.
        this.restoredState?.let { restoredState -> state.putAll(restoredState) }
        if (restoredState != null) {
            state.putAll(restoredState)
        }
        this.restoredState = state
        restored = true
        // creates the view model holding the handles
        handles
    }
}
