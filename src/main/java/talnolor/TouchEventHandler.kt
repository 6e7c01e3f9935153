package talnolor

import android.os.SystemClock
import android.view.MotionEvent

/**
 * Forwards pointer events as [MotionEvent]s to [onTouchEvent]. If [onTouchEvent] returns true for a
 * [MotionEvent.ACTION_DOWN], the rest of the touch gesture is consumed.
 */
internal class TouchEventHandler : PointerEventHandlerOwner {
    lateinit var onTouchEvent: (MotionEvent) -> Boolean

    var pointerInputScope: PointerScope? = null

    var isGestureActive = false

    override val pointerEventHandler = object : PointerEventHandler() {
        private var gestureState: Int = UNCONSUMED

        // An ACTION_CANCEL is sent only if onTouchEvent accepted the gesture; afterwards the state
        // resets so the next down starts fresh.
        override fun cancelGesture() {
            if (gestureState == CONSUMED) {
                val time = SystemClock.uptimeMillis()
                val event = MotionEvent
                    .obtain(time, time, MotionEvent.ACTION_CANCEL, 0f, 0f, 0)
                    .apply { source = 0 }

                this@TouchEventHandler.onTouchEvent(event)
                event.recycle()
                gestureState = UNCONSUMED
                this@TouchEventHandler.isGestureActive = false
            }
        }

        override fun onPointerEvent(pointerEvent: PointerUpdate, pass: PointerPass) {
            val changes = pointerEvent.changes
            // Dispatch happens in the Initial pass during an active gesture or on down and up
            // changes, so they arrive before children see them. Otherwise it waits for the Final
            // pass.
            val dispatchInInitialPass = this@TouchEventHandler.isGestureActive ||
                    changes.any { it.changedToDown() || it.changedToUp() }

            // Once cancelled, nothing is forwarded until every pointer is up.
            if (gestureState != CANCELLED) {
                if (pass == PointerPass.Initial && dispatchInInitialPass) {
                    handleChanges(pointerEvent)
                }
                if (pass == PointerPass.Final && !dispatchInInitialPass) {
                    handleChanges(pointerEvent)
                }
            }

            // all pointers are up: the gesture is over
            if (pass == PointerPass.Final && changes.all { it.changedToUp() }) {
                gestureState = UNCONSUMED
                this@TouchEventHandler.isGestureActive = false
            }
        }

        // the full pointer event is needed to consume all changes
        private fun handleChanges(pointerEvent: PointerUpdate) {
            val changes = pointerEvent.changes
            // If any change was already consumed, the whole gesture is given up. A gesture we had
            // accepted gets a cancel event first.
            if (changes.any { it.isConsumed() }) {
                // consumed elsewhere: cancel a gesture that is handled by us
                if (gestureState == CONSUMED) {
                    val containerOffset = (layoutCoordinates ?: error("layoutCoordinates not set")).toRootOffset(PointerOffset.Zero)
                    pointerEvent.toCancelMotionEventScope(containerOffset) { event ->
                        this@TouchEventHandler.onTouchEvent(event)
                    }
                }
                gestureState = CANCELLED
            } else {
                val containerOffset = (layoutCoordinates ?: error("layoutCoordinates not set")).toRootOffset(PointerOffset.Zero)
                pointerEvent.toMotionEventScope(containerOffset) { event ->
                    when (event.actionMasked) {
                        MotionEvent.ACTION_DOWN -> {
                            // Only the result for ACTION_DOWN decides whether the rest of the
                            // gesture is consumed.
                            gestureState =
                                    if (this@TouchEventHandler.onTouchEvent(event))
                                        CONSUMED
                                    else
                                        CANCELLED
                        }
                        else -> this@TouchEventHandler.onTouchEvent(event)
                    }
                }
                if (gestureState == CONSUMED) {
                    changes.forEach { it.consume() }
                    // Parent interception stays allowed unless isGestureActive is set.
                    pointerEvent.motionEventData?.interceptAllowed = !this@TouchEventHandler.isGestureActive
                }
            }
        }
    }

    companion object {
        // unconsumed: no gesture is being handled
        private const val UNCONSUMED = 1
        // consumed: gesture was handled by onTouchEvent
        private const val CONSUMED = 2
        // cancelled: an ACTION_DOWN was not handled or the changes were consumed elsewhere
        private const val CANCELLED = 3
    }
}
