/*
 * Binds a flyout to the lifecycle of its map screen host. onStart gives the flyout the host and
 * the screen's child fragment manager. It then either opens a provider queued while there was no
 * host, in the queued state or COLLAPSED, or attaches and shows again a current provider whose
 * panel is not hidden. onStop clears both references, closes a visible provider and drops all
 * pending handler messages.
 */
package de.talnolor.maps.flyout

import de.talnolor.map.screen.MapScreen
import de.talnolor.slidinguppanel.SlidingUpPanelLayout
import talnolor.FlyoutDelayedRunnable
import talnolor.LifecycleCallbacks
import talnolor.LifecycleHolder

class FlyoutRegisterHostObserver internal constructor(private val flyout: Flyout, private val fragment: MapScreen) : LifecycleCallbacks {

    override fun onStart(lifecycleHolder: LifecycleHolder) {
        flyout.hostOwner = lifecycleHolder
        flyout.fragmentManager = fragment.childFragmentManager

        val provider: FlyoutProvider? = flyout.pendingProvider
        if (provider != null) {
            // Cleared first, so a later onStart does not open the same provider again.
            flyout.pendingProvider = null
            var afterState: Flyout.State? = flyout.pendingState
            if (afterState == null) {
                afterState = Flyout.State.COLLAPSED
            }
            flyout.openProvider(provider, afterState, true)
        } else {
            val currentProvider: FlyoutProvider? = flyout.provider
            // A still-visible provider is attached again and shown again.
            if (currentProvider != null && flyout.slidingPanel.slideState != SlidingUpPanelLayout.PanelState.HIDDEN) {
                currentProvider.attachToFlyout(flyout, lifecycleHolder)
                flyout.showProvider(currentProvider)

                val state = flyout.currentState()
                if (state > Flyout.State.CLOSED) {
                    flyout.handler.postDelayed(FlyoutDelayedRunnable(flyout), Flyout.START_DELAY)

                    flyout.currentProvider()?.onShown()
                }
            }
        }
    }

    override fun onStop(lifecycleHolder: LifecycleHolder) {
        flyout.fragmentManager = null
        flyout.hostOwner = null

        if (flyout.slidingPanel.slideState != SlidingUpPanelLayout.PanelState.HIDDEN) {
            // This sets the provider's lifecycle to DESTROYED; attachToFlyout on the next onStart
            // gives it a new registry.
            flyout.provider?.onClosed(false, true)
        }

        // A null token removes every callback and message, including the delayed runnable posted
        // in onStart.
        flyout.handler.removeCallbacksAndMessages(null)
    }
}
