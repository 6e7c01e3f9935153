package talnolor

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View

/**
 * Passes touches inside [bounds] of the parent on to [view], so a small view gets a larger
 * click area.
 */
class ExtendClickAreaDelegate(view: View, bounds: Rect) : TouchDelegate(bounds, view)
