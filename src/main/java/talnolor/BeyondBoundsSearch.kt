/*
 * Looks for the nearest enclosing FocusTargetNode above the given node. Within each layout node it
 * scans modifier nodes that carry the 0x400 kind bit, expanding delegating nodes through a local
 * stack, then moves to the tail of the parent layout node's chain. If that ancestor sees the same
 * beyond-bounds layout value, the result is null and the ancestor is left to handle it. Otherwise
 * the direction code is remapped and passed to that layout together with the block.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import androidx.compose.ui.focus.FocusTargetNode

object BeyondBoundsSearch {
    @JvmStatic
    fun <T> searchBeyondBounds(
            searchBeyondBounds: FocusTargetNode,
            direction: Int,
            block: (BeyondBoundsLayoutHandler.Scope) -> T
    ): T? {
        var result: SemanticsEvent.ModifierNodeBase? = null
        val parent = searchBeyondBounds.node
        // The upward walk reads parent links, so an unattached node is rejected before any
        // traversal.
        if (!parent.isAttached) {
            throw IllegalStateException("visitAncestors called on an unattached node".toString())
        }
        // Starts at the parent of the node's own modifier node, so the starting target can never
        // match itself.
        var nearestAncestor = parent.parent
        var layoutNode = NodeTraversal.requireLayoutNode(searchBeyondBounds)
        var stack: NodeVector<SemanticsEvent.ModifierNodeBase>? = null
        loop@while (layoutNode != null) {
            // Skips every modifier node of a layout node whose aggregate child kind set has no
            // 0x400 bit.
            if (layoutNode.nodes.head.aggregateChildKindSet and 0x400 != 0) {
                while (nearestAncestor != null) {
                    if (nearestAncestor.kindSet and 0x400 != 0) {
                        var scanLayoutNode: SemanticsEvent.ModifierNodeBase? = nearestAncestor
                        // The stack is reset for each matching ancestor, so pending delegates
                        // never carry over between ancestors.
                        stack = null
                        while (scanLayoutNode != null) {
                            if (scanLayoutNode is FocusTargetNode) {
                                result = scanLayoutNode
                                // The first FocusTargetNode found ends the whole search, including
                                // the outer layout-node loop.
                                break@loop
                            } else if (scanLayoutNode.kindSet and 0x400 != 0 && scanLayoutNode is DelegatingModifierNode) {
                                var count = 0
                                var child = scanLayoutNode.delegate
                                while (child != null) {
                                    if (child.kindSet and 0x400 != 0) {
                                        count++
                                        if (count == 1) {
                                            scanLayoutNode = child
                                        } else {
                                            if (stack == null) {
                                                stack = NodeVector(arrayOfNulls<SemanticsEvent.ModifierNodeBase>(16))
                                            }
                                            if (scanLayoutNode != null) {
                                                // Once a second matching delegate appears, the first
                                                // one is moved onto the stack so that all of them
                                                // are visited later.
                                                stack.add(scanLayoutNode)
                                                scanLayoutNode = null
                                            }
                                            stack.add(child)
                                        }
                                    }
                                    child = child.child
                                }
                                if (count == 1) {
                                    // With exactly one matching delegate, the scan continues
                                    // straight into it without using the stack.
                                    continue
                                }
                            }
                            // Takes the next pending node. The inner scan ends when this yields
                            // null.
                            scanLayoutNode = NodeTraversal.pop(stack)
                        }
                    }
                    nearestAncestor = nearestAncestor.parent
                }
            }
            layoutNode = layoutNode.parent
            // Climbing to the parent layout node resumes at the tail of its chain. A null parent
            // ends the loop.
            nearestAncestor = layoutNode?.nodes?.tail
        }

        (result as FocusTargetNode?)?.let { focusTargetNode ->
            if (focusTargetNode.currentValueOf(BeyondBoundsLocals.beyondBoundsLayout) ==
                searchBeyondBounds.currentValueOf(BeyondBoundsLocals.beyondBoundsLayout)
            ) {
                // Both nodes see the same beyond-bounds layout, so the ancestor target is expected
                // to handle it and nothing is laid out here.
                return null
            }
        }

        val parentFocusRect = searchBeyondBounds.currentValueOf(BeyondBoundsLocals.beyondBoundsLayout)

        // Returns null when no beyond-bounds layout is provided.
        return parentFocusRect?.let { bounds ->
            bounds.layout(
                    when (direction) {
                        // Codes 1 and 2 are swapped; for example, direction 1 is passed on as 2.
                        // Codes 3 to 6 pass through unchanged.
                        1 -> 2
                        2 -> 1
                        3 -> 3
                        4 -> 4
                        5 -> 5
                        6 -> 6
                        else -> {
                            // Any code outside 1 to 6 throws instead of returning null.
                            throw IllegalStateException(
                                    "Unsupported direction for beyond bounds layout".toString()
                            )
                        }
                    },
                    block
            )
        }
    }
}
