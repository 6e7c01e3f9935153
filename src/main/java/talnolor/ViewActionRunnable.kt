/*
 * Runnable that dispatches on kind: 0 defers a SwitchRunnable onto a StationTableResultScreen's
 * content view, and any other kind moves accessibility focus to a map's side drawer button and
 * announces it as selected.
 */
package talnolor

import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import de.talnolor.maps.view.DefaultMapContent

class ViewActionRunnable(
    private val kind: Int,
    private val target: Any,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val screen = target as StationTableResultScreen
                val view: View? = screen.contentView
                // Posting queues the switch behind work already pending on that view, and when
                // there is no content view nothing runs.
                view?.post(SwitchRunnable(1, screen))
            }
            else -> {
                val content = target as DefaultMapContent
                content.sideDrawerButton.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
                content.sideDrawerButton.sendAccessibilityEvent((AccessibilityEvent.TYPE_VIEW_SELECTED))
            }
        }
    }
}
