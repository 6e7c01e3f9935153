package talnolor

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import de.talnolor.data.Location

/**
 * Puts a chosen location into the planner's request: as start while it has none, else as target.
 * With search set, a complete request is searched at once, as long as [owner] is shown.
 */
class LocationSelector(
    private val actions: ConnectionRequestActions,
    private val holder: ConnectionRequestHolder<ConnectionRequest?>,
    private val owner: LifecycleOwner,
) : (Location?, Boolean) -> Unit {

    override fun invoke(location: Location?, search: Boolean) {
        val request = holder.get() ?: return
        if (location == null) return
        if (request.startLocation == null) request.startLocation = location else request.targetLocation = location
        if (search && request.isValid() && owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            actions.startSearch(false)
        }
    }

    object Factory {
        @JvmStatic
        fun create(activity: FragmentActivity, actions: ConnectionRequestActions, holder: ConnectionRequestHolder<ConnectionRequest?>, owner: LifecycleOwner) =
            LocationSelector(actions, holder, owner)
    }
}
