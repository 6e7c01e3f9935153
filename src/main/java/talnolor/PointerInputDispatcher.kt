/*
 * Routes one pointer event into a layout tree. The producer turns the raw event into per-pointer
 * changes, and the chosen pointers are hit-tested from root into one reused buffer. Each non-empty
 * path is recorded under its pointer id, detached nodes are dropped, and the tracker then
 * dispatches the changes. The dispatching flag makes a nested dispatch call return 0 and makes
 * reset do nothing until dispatch ends.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.input.pointer.HitPathTracker
import androidx.compose.ui.node.HitTestResult
import androidx.compose.ui.input.pointer.PointerInputChangeEventProducer
import androidx.compose.ui.input.pointer.PointerInputEvent
import androidx.compose.ui.input.pointer.PositionCalculator

internal class PointerInputDispatcher(private val root: LayoutNode) {

    private val hitTester = HitPathTracker(root.G.b)
    private val hitPathTracker = PointerInputChangeEventProducer()
    private val hitPathBuffer = HitTestResult()

    /** `true` while dispatching a pointer event to the tree. */
    private var dispatching = false

    /*
     * Dispatches [pointerEvent] to its corresponding [LayoutNode]s and all
     * additional [LayoutNode]s that received down events in a previous call to
     * [dispatchPointerEvent].
     * Returns bit 0 set if the event was dispatched to any node and bit 1 set
     * if a consumed position change was seen.
     */
    fun dispatchPointerEvent(
        pointerEvent: PointerInputEvent,
        positionCalculator: PositionCalculator,
        isInBounds: Boolean
    ): Int {
        val pointerPaths = hitPathBuffer
        // A nested call while dispatching returns 0 without touching any state.
        if (dispatching) {
            return 0
        }
        dispatching = true
        try {
            val internalPointerEvent = hitPathTracker.produce(pointerEvent, positionCalculator)
            val pointers = internalPointerEvent.changes
            // Hit testing runs for every pointer when no pointer is or was pressed; otherwise it
            // runs only for pointers that changed to down.
            pointers.values
                .any { it.pressed || it.previousPressed }
                .let { anyChangedToUp ->
                    pointers.values.forEach { pointer ->
                        if (!anyChangedToUp || PointerChanges.changedToDownIgnoreConsumed(pointer)) {
                            val wasConsumed = pointer.type == 1
                            root.hitTest(pointer.position, pointerPaths, wasConsumed, true)
                            if (pointerPaths.isNotEmpty()) {
                                hitTester.addHitPath(pointer.id, pointerPaths)
                                // The buffer is shared across pointers and calls, so it must be
                                // emptied before the next hit test.
                                pointerPaths.clear()
                            }
                        }
                    }
                }
            // Paths whose nodes left the tree are pruned before dispatch.
            hitTester.root.removeDetachedNodes()
            val dispatchHit = hitTester.dispatchChanges(internalPointerEvent, isInBounds)
            val resultFlags = run {
                // Bit 1 is set when some pointer has a non-zero position change and is consumed,
                // unless the event suppresses movement consumption. For example, a hit with no
                // consumed move returns 1.
                val pointerMoved = !internalPointerEvent.suppressMovementConsumption &&
                        pointers.values.any { !Offset.packedEquals(PointerChanges.positionChange(it, true), Offset.Zero) && it.isConsumed }
                (if (pointerMoved) 2 else 0) or (if (dispatchHit) 1 else 0)
            }

            return resultFlags
        } finally {
            dispatching = false
        }
    }

    fun reset() {
        if (!dispatching) {
            // Clears the producer's previous pointer data and cancels every tracked root child
            // before dropping them, so the next event starts with no history.
            hitPathTracker.previousData.clear()
            hitTester.root.let { cache ->
                cache.children.let { list ->
                    repeat(list.size) {
                        (list.content[it] as HitPathNode).dispatchCancel()
                    }
                    cache.children.clear()
                }
            }
        }
    }
}
