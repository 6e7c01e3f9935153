package talnolor

import android.view.View

/** Transitions of the details' rows. */
object TransitionUtils {
    private const val FADE_MILLIS = 200L

    /** Fades the [entries] (views) out, then gives them [visibility] (View.INVISIBLE or View.GONE). */
    @JvmStatic
    fun fadeOutDetailsEntries(visibility: Int, entries: List<*>) {
        entries.filterIsInstance<View>().forEach { view ->
            view.animate().alpha(0f).setDuration(FADE_MILLIS).withEndAction {
                view.visibility = visibility
                view.alpha = 1f
            }
        }
    }
}
