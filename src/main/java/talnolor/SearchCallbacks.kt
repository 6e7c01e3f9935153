/*
 * Serves two callbacks for search. A string result starts a native search on the target fragment,
 * and a mode choice starts a connection search, online or offline.
 */
package talnolor

import de.talnolor.ui.view.OnlineOfflineSearchButton

import kotlinx.coroutines.launch

class SearchCallbacks(val listenerTarget: Any) :
    OnlineOfflineSearchButton.OnSearchModeListener, Callback {
    override fun onResult(o: Any?) {
        // onResult needs the target to be a SearchFragment and onSearch needs a
        // ConnectionRequestActions; any other target makes the cast throw.
        val fragment = listenerTarget as SearchFragment
        val str = o as String?
        if (str != null) {
            // A null result is ignored. Otherwise the search runs in the scope obtained for the
            // fragment's lifecycle owner.
            LifecycleScopes.scopeOf(fragment.lifecycleOwner)
                .launch { fragment.nativeSearch(str) }
        }
    }

    override fun onSearch(offline: Boolean) {
        (listenerTarget as ConnectionRequestActions).startSearch(offline)
    }
}
