/*
 * Extension helpers that hand out ViewModelProviders and ViewModelStores keyed by a scope string.
 * The stores live in one ScopedViewModelHost obtained from the activity's own ViewModelStore. Each
 * call registers the caller as an owner of the scope, so the store survives until all owners are
 * gone or pruned.
 */
@file:JvmName("ScopedViewModelsKt")

package de.talnolor.app.dataflow

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import talnolor.BaseScreenFragment

/**
 * Returns a [ViewModelProvider] backed by the store of the scope named [scopeKey], registering
 * [owner] as one of that scope's owners.
 */
fun FragmentActivity.viewModelProviderFor(
    owner: LifecycleOwner,
    scopeKey: String
): ViewModelProvider {
    return viewModelProviderWithScope(owner, scopeKey);
}

/**
 * @see viewModelProviderFor
 */
fun BaseScreenFragment.scopedViewModelProvider(): ViewModelProvider {
    // The scope key comes from this fragment's identity, so the scope is private to the instance
    // unless another caller reuses the key.
    return ViewModelProvider(
        scopeStore(),
        requireActivity().defaultViewModelProviderFactory
    )
}

fun Fragment.scopeKeyOf(): String {
    // The key is the identity hash in lowercase hex, for example 255 gives "ff".
    return Integer.toHexString(System.identityHashCode(this))
}

/** The store of the scope named [scopeKey], with [fragment] as one of its owners. */
fun scopeStoreFor(activity: FragmentActivity, fragment: Fragment, scopeKey: String): ViewModelStore =
    activity.scopeStoreFor(fragment, scopeKey)

fun Fragment.scopeStore(): ViewModelStore {
    val scopeKey = scopeKeyOf()
    // The host is looked up through the activity, so fragments of the same activity share one
    // scope map.
    val scopedViewModelHost = requireActivity().scopedViewModelHost()
    return scopedViewModelHost.scopeStoreFor(this, scopeKey);
}

private fun ComponentActivity.viewModelProviderWithScope(
    owner: LifecycleOwner,
    scopeKey: String
): ViewModelProvider {
    return ViewModelProvider(
        scopeStoreFor(owner, scopeKey),
        defaultViewModelProviderFactory
    )
}

fun ComponentActivity.scopeStoreFor(owner: LifecycleOwner, scopeKey: String): ViewModelStore {
    val scopedViewModelHost = scopedViewModelHost()
    return scopedViewModelHost.scopeStoreFor(owner, scopeKey);
}

private fun ScopedViewModelHost.scopeStoreFor(
    owner: LifecycleOwner,
    scopeKey: String
): ViewModelStore {
    synchronized(this) {
        // The first request for a key creates the scope; later requests with the same key share
        // its store.
        val scope = scopes.getOrPut(scopeKey) { ScopedViewModelHost.Scope() }
        // add returns false for an owner already present, so repeated calls attach only one
        // destroy observer.
        if (scope.owners.add(owner)) {
            // cleanup on lifecycle destroy
            if (owner !is BaseScreenFragment) {
                owner.lifecycle.addObserver(LifecycleScopedSubscriber(owner, scopeKey))
            }
        }
        return scope.store;
    }
}

private fun ComponentActivity.scopedViewModelHost(): ScopedViewModelHost {
    // ViewModelProvider returns the same host for this activity for as long as the activity's
    // ViewModelStore is kept.
    val viewModelProvider = ViewModelProvider(this)
    return viewModelProvider.get(ScopedViewModelHost::class.java)
}
