package de.talnolor.maps.utils

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import talnolor.FollowCurrentPositionController

/** Following the position ends when its owner (the flyout or screen) stops. */
class FollowCurrentPositionLifecycleObserver(private val controller: FollowCurrentPositionController) : DefaultLifecycleObserver {
    override fun onStop(owner: LifecycleOwner) {
        controller.stopFollowing()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
    }
}
