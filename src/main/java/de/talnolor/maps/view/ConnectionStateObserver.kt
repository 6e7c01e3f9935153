/*
 * Subscribes the hint container to InternetStateMonitor when the owner resumes and unsubscribes it
 * on pause, so connection changes reach the container only between those two callbacks.
 */
package de.talnolor.maps.view

import de.talnolor.utils.InternetStateMonitor

import talnolor.LifecycleCallbacks
import talnolor.LifecycleHolder

class ConnectionStateObserver(private val hintContainer: MapHintContainerView) : LifecycleCallbacks {

    override fun onResume(owner: LifecycleHolder) {
        InternetStateMonitor.addListener(hintContainer.context, hintContainer::onConnectionStateChange)
    }

    override fun onPause(owner: LifecycleHolder) {
        InternetStateMonitor.removeListener(hintContainer::onConnectionStateChange)
    }

}
