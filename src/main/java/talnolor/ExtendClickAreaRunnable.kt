/*
 * Enlarges the touch area of a view by extraPadding on each side and installs the result as the
 * parent's TouchDelegate.
 */
package talnolor

import android.graphics.Rect
import android.view.View

import de.talnolor.utils.ViewUtils

public class ExtendClickAreaRunnable(
    public val view: View,
    public val parent: View,
    public val extraPadding: Int
) : Runnable {
    public override fun run(): Unit {
        ViewUtils.VIEW_VISIBILITY
        val rect: Rect = Rect()
        view.getHitRect(rect)

        // getHitRect is relative to the direct parent, so each ancestor's offset is added until
        // parent is reached; parent must be an ancestor, or the loop reaches a non-View parent and
        // the cast fails.
        var tempView = view.getParent() as View

        while (tempView != parent) {
            rect.offset(tempView.left, tempView.top)
            tempView = tempView.getParent() as View
        }
        // A negative inset grows the rect: with padding 10, the rect 0,0–40,40 becomes
        // -10,-10–50,50.
        rect.inset(-extraPadding, -extraPadding)
        parent.setTouchDelegate(ExtendClickAreaDelegate(view, rect))
    }
}
