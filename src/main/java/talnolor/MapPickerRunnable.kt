package talnolor

import de.talnolor.ui.planner.screen.ConnectionRequestScreen

/** Brings the form's map, shown again, to the form's start, else its target, where one is set. */
class MapPickerRunnable(private val screen: ConnectionRequestScreen) : Runnable {
    override fun run() {
        val request = ConnectionRequestStore.holder.get() ?: return
        val location = request.startLocation ?: request.targetLocation ?: return
        screen.mapScreen?.viewModel?.zoom(location)
    }
}
