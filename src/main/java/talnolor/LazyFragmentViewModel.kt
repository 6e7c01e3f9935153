/*
 * Builds a FragmentViewModel for a fragment on demand, keyed by the key in the Args that the
 * factory produces.
 */
package talnolor

import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy

class LazyFragmentViewModel(
    private val fragment: Fragment,
    private val factory: () -> FragmentViewModel.Args,
) : () -> FragmentViewModel {
    override operator fun invoke(): FragmentViewModel {
        // The factory runs on every call here and is also handed on to ViewModelOwnerProvider.
        val key = factory().key
        // Reading value resolves the lazy at once, so nothing is deferred past invoke().
        return fragment.createViewModelLazy(
            viewModelClass = FragmentViewModel::class,
            storeProducer = ViewModelInitializer(fragment, key),
            factoryProducer = ViewModelOwnerProvider(fragment, factory)
        ).value
    }
}
