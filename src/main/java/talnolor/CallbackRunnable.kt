/*
 * Runs one deferred action chosen by type: 0 deactivates a ToggleController target, and any other
 * type dismisses the resolver's open dialog and clears it.
 */
package talnolor

import de.talnolor.utils.CurrentPositionResolver

class CallbackRunnable(val type: Int, val target: Any) : Runnable {

    override fun run() {
        when (type) {
            0 -> (target as ToggleController).setActive(false)
            else -> {
                // Any nonzero type needs a CurrentPositionResolver target, or this cast throws
                // ClassCastException.
                val resolver = target as CurrentPositionResolver
                // Dismiss a dialog that is still showing and forget it
                resolver.dialog?.let {
                    it.dismiss()
                    resolver.dialog = null
                }
            }
        }
    }

}
