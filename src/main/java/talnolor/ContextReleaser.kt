package talnolor

import android.content.Context

/**
 * Called when a widget update is done with its context. The updaters keep nothing of it beyond
 * their own call (no listeners, no open stores), so nothing is left to let go of.
 */
object ContextReleaser {
    @Suppress("UNUSED_PARAMETER")
    fun release(context: Context) {}
}
