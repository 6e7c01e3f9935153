package talnolor

import android.content.Context
import android.view.View
import androidx.lifecycle.MutableLiveData
import de.talnolor.utils.livedata.Event

// What ObserverAdapter's kinds hand their values to, besides a CompoundButton (kind 3, the bound
// switches of BindingUtils).

/** Kind 0: passes an event on as its own. */
interface EventRelay {
    val events: MutableLiveData<Event<Unit>>
}

/** Kind 1: a screen whose state follows a flag once its [container] is laid out. */
interface HostScreen {
    val container: View

    fun updateHostState(state: Boolean)
}

/** Kind 1's update, posted to the screen's container. */
class HostStateUpdate(private val screen: HostScreen, private val state: Boolean) : Runnable {
    override fun run() = screen.updateHostState(state)
}

/** Kind 2: a screen that tells a failed request in a toast. */
interface RequestFragment {
    fun requireContext(): Context
}
