/*
 * Starts dragging a via row as soon as its handle is pressed, unless the adapter hides the
 * handles.
 */
package talnolor

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/** Touching a row's drag handle starts moving the row. */
internal class DragHandleTouchListener(private val adapter: ViaEditAdapter, private val holder: ViaInputViewHolder) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Returning false lets other touch handling see the event.
        if (event.actionMasked != MotionEvent.ACTION_DOWN || adapter.hideHandles) return false
        holder.startDrag(holder)
        return true
    }
}
