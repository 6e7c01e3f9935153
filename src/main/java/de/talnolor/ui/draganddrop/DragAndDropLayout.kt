package de.talnolor.ui.draganddrop

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout

/**
 * Holds a request's input fields. While drag and drop is on, a field that is dragged onto another
 * one is dropped there ([onDrop]); off, touches reach the fields as usual.
 */
class DragAndDropLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    var dragAndDropEnabled = false

    /** Told which field was dropped onto which. */
    var onDrop: ((dragged: View, target: View) -> Unit)? = null

    private var dragged: View? = null

    /** Shows the fields as draggable while drag and drop is on, and drops a drag that is under way. */
    fun applyMode() {
        dragged = null
        for (i in 0 until childCount) getChildAt(i).isActivated = dragAndDropEnabled
    }

    private fun childAt(x: Float, y: Float): View? {
        val bounds = Rect()
        return (0 until childCount).map { getChildAt(it) }.firstOrNull { child ->
            child.visibility == View.VISIBLE && bounds.also { child.getHitRect(it) }.contains(x.toInt(), y.toInt())
        }
    }

    // In drag and drop mode the layout takes the touch from the field that it starts on.
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean =
        dragAndDropEnabled && event.actionMasked == MotionEvent.ACTION_DOWN && childAt(event.x, event.y) != null

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!dragAndDropEnabled) return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> dragged = childAt(event.x, event.y)
            MotionEvent.ACTION_UP -> {
                val source = dragged
                val target = childAt(event.x, event.y)
                dragged = null
                if (source != null && target != null && target !== source) onDrop?.invoke(source, target)
            }
            MotionEvent.ACTION_CANCEL -> dragged = null
        }
        return dragged != null || event.actionMasked == MotionEvent.ACTION_UP
    }
}
