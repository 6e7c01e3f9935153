package talnolor

import de.talnolor.maps.flyout.Flyout
import de.talnolor.slidinguppanel.SlidingUpPanelLayout

/** Puts the flyout's panel back into the place of its state once its host has started again. */
class FlyoutDelayedRunnable(private val flyout: Flyout) : Runnable {
    override fun run() {
        flyout.slidingPanel.setPanelState(
            if (flyout.currentState() > Flyout.State.CLOSED) SlidingUpPanelLayout.PanelState.EXPANDED else SlidingUpPanelLayout.PanelState.HIDDEN
        )
    }
}
