package talnolor

import androidx.lifecycle.Observer
import de.talnolor.data.history.HistoryItem
import de.talnolor.data.history.SmartLocationCandidate
import de.talnolor.ui.planner.screen.ConnectionRequestScreen
import kotlin.jvm.internal.FunctionAdapter

/**
 * Wraps a plain function as an Observer; equality is decided by the wrapped function only.
 */
class ChangeObserver<T>(private val function: Function1<T,Unit?>) : Observer<T>, FunctionAdapter {

    /**
     * Observer shared by two screens; [kind] 0 opens a selected history item,
     * any other value applies a selected smart location candidate to a connection request.
     */
    constructor(screen: BaseScreenFragment, kind: Int) : this({ value -> onChanged(screen, kind, value) })

    override fun equals(other: Any?): Boolean {
        // Two observers wrapping the same function are equal, so removing one by a fresh wrapper
        // still matches.
        return other is Observer<*> && other is FunctionAdapter && function == other.getFunctionDelegate()
    }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Kept consistent with equals by hashing only the wrapped function.
     */
    override fun hashCode(): Int {
        return function.hashCode()
    }

    override fun onChanged(value: T) {
        function.invoke(value)
    }

    companion object {
        private fun onChanged(screen: BaseScreenFragment, kind: Int, value: Any?) {
            when (kind) {
                0 -> {
                    // Both casts throw ClassCastException if kind and the screen or value type
                    // disagree; kind 0 requires a HistoryFragment and a HistoryItem.
                    val fragment = screen as HistoryFragment
                    val item = value as HistoryItem<*>
                    val activity = fragment.requireActivity()
                    val navigation = fragment.getNavController()
                    HistoryItemOpener.open(activity, navigation, item)
                }

                else -> {
                    // Any nonzero kind requires a ConnectionRequestScreen and a
                    // SmartLocationCandidate, otherwise the casts throw.
                    val requestScreen = screen as ConnectionRequestScreen
                    val candidate = value as SmartLocationCandidate
                    val activity = requestScreen.requireActivity()
                    val actions = requestScreen.actions
                    // Bound to the view lifecycle owner so the selector's work follows the screen's
                    // view, not the fragment instance.
                    LocationSelector.Factory.create(activity, actions, actions.requestParams, requestScreen.viewLifecycleOwner)
                        .invoke(candidate.location, true)
                }
            }
        }
    }
}
