/*
 * Defers a TransitionSupport.getBoundsOnScreen call on the held view and epicenterRect until run.
 */
package talnolor

import android.graphics.Rect
import android.view.View

class EpicenterRectRunnable(val impl: TransitionSupport, val view: View, val epicenterRect: Rect) : Runnable {

    override fun run() {
        TransitionSupport.getBoundsOnScreen(view,
            epicenterRect)
    }
}
