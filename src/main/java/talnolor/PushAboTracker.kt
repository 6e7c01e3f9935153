package talnolor

import de.talnolor.tracking.Webbug

/** Counts the subscriptions opened from the push center. */
object PushAboTracker {
    fun trackOpen() = Webbug.trackEvent("pushcenter-abo-opened")
}
