package talnolor

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** The factory of [fragment]'s [FragmentViewModel]: built through [ResultFactory] from the args of [factory] when its scope has none yet. */
class ViewModelOwnerProvider(
    private val fragment: Fragment,
    private val factory: () -> FragmentViewModel.Args,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = ResultFactory(factory)() as T
    }
}
