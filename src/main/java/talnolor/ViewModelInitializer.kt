package talnolor

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import de.talnolor.app.dataflow.scopeStoreFor

/** The store of the scope named [key], shared by the screens that ask for it; [fragment] is one of its owners. */
class ViewModelInitializer(private val fragment: Fragment, private val key: String) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = scopeStoreFor(fragment.requireActivity(), fragment, key)
}
