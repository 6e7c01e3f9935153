/*
 * Flips the holder's enabled flag each time it is invoked.
 */
package talnolor

class ToggleAction(val holder: ToggleHolder) : Function0<Unit> {
    override fun invoke() {
        holder.enabled.value = !holder.enabled.value
    }
}
