/*
 * Single LiveData observer that routes each change, chosen by kind, to an event relay, a host
 * screen, a request fragment or a compound button. Kind and target are fixed together in the
 * constructor, and the target must have the type that kind casts it to, or onChanged throws
 * ClassCastException.
 */
package talnolor

import androidx.lifecycle.Observer
import android.widget.CompoundButton

import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.UiUtils
import de.talnolor.utils.livedata.Event
import de.talnolor.utils.livedata.setEvent

class ObserverAdapter : Observer<Any?> {
    val kind: Int
    val target: Any?
    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }
    public override fun onChanged(value: Any?) {
        // Any kind other than 0, 1 or 2 falls through to the button branch.
        when (kind) {
            0 -> {
                val relay = this.target as EventRelay
                value as Event<*>
                setEvent(relay.events)
            }
            1 -> {
                val screen = this.target as HostScreen
                // A null state is passed on as false, since only a true value makes the comparison
                // hold.
                val state = value as Boolean?
                screen.container.post(HostStateUpdate(screen, state == true))
            }
            2 -> {
                val fragment = this.target as RequestFragment
                val error = value as RequestError?
                if (error != null) {
                    UiUtils.showToast(
                        fragment.requireContext(),
                        ErrorMessageFormatter.formatErrorForOutput(fragment.requireContext(), error)
                    )
                }
                return
            }
            else -> {
                val button = this.target as CompoundButton
                // A null value leaves the button as it is, and the check state is written only
                // when it differs from the value.
                if (value != null && button.isChecked != value) {
                    button.isChecked = value == true
                }
            }
        }
    }

}
