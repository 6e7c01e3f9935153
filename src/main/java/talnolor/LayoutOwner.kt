package talnolor

import android.view.View

/**
 * Holds a view whose height is set once the current layout pass is over (LayoutHeightUpdater),
 * and the callback that runs after it.
 */
class LayoutOwner(val view: View, var onLaidOut: (() -> Unit)? = null) {
    fun setHeight(height: Int) {
        view.post(LayoutHeightUpdater(this, height))
    }
}
