/*
 * A focusable modifier node that forwards its work to five delegated child nodes and reacts to
 * focus changes. onFocusEvent is the main path: on a change it starts RequestFocusCoroutine,
 * invalidates layout, turns focus into hover enter and exit interactions, notifies a positioning
 * observer, pins or releases a pin target, and toggles the focus-event node. The placement and
 * coordinate callbacks store layout coordinates in bringIntoViewNode and focusRequesterNode, and
 * the focus path later reads them.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import androidx.compose.ui.viewinterop.BringIntoViewNode
import androidx.compose.foundation.relocation.BringIntoViewResponder
import androidx.compose.ui.focus.FocusState
import androidx.compose.foundation.interaction.HoverInteraction

class FocusableInputNode(ioActionHandler: ActionHandler) : NodeDelegator(), FocusEventListener, LayoutListener, ScreenListener, GlobalPositionListener {
    @JvmField
    val focusEventNode = ToggleSemanticsNode()
    @JvmField
    val hoverNode = HoverNode(ioActionHandler)
    @JvmField
    val pointerInputNode = PointerInputNode()
    @JvmField
    val focusRequesterNode = PlacementCallbackNode()
    @JvmField
    val bringIntoViewResponder = BringIntoViewResponder()
    @JvmField
    val bringIntoViewNode = BringIntoViewNode(bringIntoViewResponder)

    /**
     * Last state handled; it starts null, so the first event always passes the equality check.
     */
    @JvmField
    var focusState: FocusState? = null

    init {
        delegate(focusEventNode)
        delegate(hoverNode)
        delegate(pointerInputNode)
        delegate(focusRequesterNode)
        delegate(bringIntoViewNode)
    }

    override fun onFocusEvent(focusState: FocusState) {
        // Repeated equal states return early, so the effects below run only on a change; the new
        // state is stored only at the very end.
        if (this.focusState == focusState) return

        val isFocused = focusState.isFocused()
        if (isFocused) {
            getCoroutineScope().launch(block = RequestFocusCoroutine(this@FocusableInputNode, null))
        }

        if (isAttached) {
            resetLayoutAndInvalidate(this)
        }

        val currentHandler = hoverNode.getHandler()
        if (currentHandler != null) {
            // Any old interaction is ended with HoverExit before a new one is emitted, so at most
            // one stays open in hoverNode.
            if (isFocused) {
                val previousInteraction = hoverNode.getHoverInteraction()
                if (previousInteraction != null) {
                    hoverNode.emit(currentHandler, HoverExit(previousInteraction))
                    hoverNode.setHoverInteraction(null)
                }
                val hoverEnter = HoverInteraction()
                hoverNode.emit(currentHandler, hoverEnter)
                hoverNode.setHoverInteraction(hoverEnter)
            } else {
                val previousInteraction = hoverNode.getHoverInteraction()
                if (previousInteraction != null) {
                    hoverNode.emit(currentHandler, HoverExit(previousInteraction))
                    hoverNode.setHoverInteraction(null)
                }
            }
        }

        // enabled mirrors the focus last reported to the observer, so the observer is called only
        // on a change: with null when focus is lost, and with the last coordinates when focus is
        // gained, provided those coordinates are still attached. The observer is looked up only
        // while focusRequesterNode is attached.
        if (isFocused != focusRequesterNode.enabled) {
            if (!isFocused) {
                val observer = if (focusRequesterNode.isAttached) {
                    focusRequesterNode.getCurrent(androidx.compose.foundation.h.a_4) as ((Any?) -> Unit)?
                } else {
                    null
                }
                observer?.invoke(null)
            } else {
                val lastCoordinates = focusRequesterNode.lastCoordinates
                if (lastCoordinates != null && lastCoordinates.isAttached()) {
                    val observer = if (focusRequesterNode.isAttached) {
                        focusRequesterNode.getCurrent(androidx.compose.foundation.h.a_4) as ((Any?) -> Unit)?
                    } else {
                        null
                    }
                    observer?.invoke(focusRequesterNode.lastCoordinates)
                }
            }
            focusRequesterNode.enabled = isFocused
        }

        // On focus, the pin target is read through observeReads into ref and then pinned; on blur,
        // the held handle is released and cleared.
        if (isFocused) {
            val ref = Ref.ObjectRef<PinTarget>()
            NodeObserver.observeReads(pointerInputNode, LazyValueLambda(ref, pointerInputNode))
            val pointerInputFilter = ref.element
            pointerInputNode.pinnedHandle = pointerInputFilter?.pin()
        } else {
            pointerInputNode.pinnedHandle?.release()
            pointerInputNode.pinnedHandle = null
        }
        pointerInputNode.isFocused = isFocused

        focusEventNode.enabled = isFocused
        this.focusState = focusState
    }

    override fun onPlaced(coordinates: androidx.compose.ui.node.o) {
        bringIntoViewNode.layoutCoordinates = coordinates
    }

    override fun ListenerScope.setListener() {
        val scope = this
        with(focusEventNode) {
            scope.setListener()
        }
    }

    /**
     * Feeds focusRequesterNode's lastCoordinates, which the focus path above reads.
     */
    override fun onCoordinatesChanged(coordinates: androidx.compose.ui.node.o) {
        focusRequesterNode.onCoordinatesChanged(coordinates)
    }
}
