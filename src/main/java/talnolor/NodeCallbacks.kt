/*
 * Declares four callbacks, for semantics, pointer, layout and reset. Its companion holds lambdas
 * that each forward one event to one of these methods. pointerAction ignores its Int argument and
 * calls reset. defaultCallbacks refers to the companion object itself, and nodeFactory holds
 * LayoutNode.Constructor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.input.pointer.PointerEvent

internal interface NodeCallbacks {

    fun onSemanticsChanged(event: SemanticsEvent)

    companion object NodeCallbacksCompanion {
        val defaultCallbacks = NodeCallbacksCompanion
        val nodeFactory = LayoutNode.Constructor
        val resetAction: Function2<NodeCallbacks, SemanticsEvent, Unit> = { node, event -> node.onSemanticsChanged(event) }
        val layoutAction: Function2<NodeCallbacks, PointerEvent, Unit> = { node, event -> node.onPointerEvent(event)}
        val semanticsAction: Function2<NodeCallbacks, LayoutEvent, Unit> = { node, event ->  node.onLayoutChanged(event) }
        val pointerAction: Function2<NodeCallbacks, Int, Unit> = { node, _ -> node.reset() }
        }

    fun onPointerEvent(event: PointerEvent)

    fun reset()

    fun onLayoutChanged(event: LayoutEvent)
}
