package talnolor

import android.content.Context
import de.talnolor.data.GeoPoint

/**
 * The usage-tracking session of the app. The tracking SDK is not part of this build, so the
 * session records nothing; the app's own events go through Webbug.
 */
class Tracker(context: Context) {
    val context: Context = context.applicationContext ?: context

    /** The tracking SDK's session, which the first connection request starts. */
    val session = SessionState(this.context)

    /** Marks the end of a use ([usage], e.g. END_USAGE) at [position]; with no SDK, nothing is recorded. */
    fun track(position: GeoPoint, usage: String) = Unit
}
