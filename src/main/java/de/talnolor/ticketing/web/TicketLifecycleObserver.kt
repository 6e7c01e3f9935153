package de.talnolor.ticketing.web

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleObserver
import talnolor.WebShopScreen

/** Call [register] / [unregister] to attach to / detach from the screen's lifecycle. */
abstract class TicketLifecycleObserver(context: FragmentActivity, val screen: WebShopScreen) : LifecycleObserver {

    /**
     * Typed as Activity, so subclasses see only the Activity API of the FragmentActivity passed
     * in.
     */
    val activity: Activity = context

    /**
     * Attaches to the screen's lifecycle, not the activity's, so callbacks follow the screen.
     */
    open fun register() {
        screen.lifecycle.addObserver(this)
    }

    open fun unregister() {
        screen.lifecycle.removeObserver(this)
    }

}
