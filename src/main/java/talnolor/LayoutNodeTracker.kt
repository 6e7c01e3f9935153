@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import androidx.compose.ui.node.LayoutNode

/**
 * Set of attached layout nodes, ordered by [NodeDepthComparator].
 *
 * With [debugChecks] enabled it also verifies that a node's depth does not change
 * while the node is in the set.
 */
class LayoutNodeTracker {

    /**
     * This is always false, so depthsByNode is never created and none of the debug checks run.
     */
    private val debugChecks: Boolean = false

    // Depth of each node when it was added; only used by the debug checks
    private val depthsByNode: Lazy<MutableMap<LayoutNode, Int>> =
        lazy(LazyThreadSafetyMode.NONE) { mutableMapOf<LayoutNode, Int>() }

    private val nodeQueue: SortedTreeSet<LayoutNode> = SortedTreeSet(NodeDepthComparator())

    fun contains(node: LayoutNode): Boolean {
        val result = nodeQueue.contains(node)
        if (debugChecks) {
            check(result == depthsByNode.value.containsKey(node))
        }
        return result
    }

    /**
     * Only attached nodes may be added. Because the set is ordered by depth, a node's depth must
     * not change while it is in the set.
     */
    fun add(node: LayoutNode) {
        check(node.isAttached)
        if (debugChecks) {
            val usedDepth = depthsByNode.value[node]
            if (usedDepth == null) {
                depthsByNode.value[node] = node.depth
            } else {
                check(usedDepth == node.depth)
            }
        }
        nodeQueue.add(node)
    }

    fun remove(): LayoutNode {
        // Takes the first node in NodeDepthComparator order.
        val node = nodeQueue.first()
        remove(node)
        return node
    }

    fun remove(node: LayoutNode): Boolean {
        // Removing a detached node throws, even if it is still in the set.
        check(node.isAttached)
        val result = nodeQueue.remove(node)
        if (debugChecks) {
            val usedDepth = depthsByNode.value.remove(node)
            if (result) {
                check(usedDepth == node.depth)
            } else {
                check(usedDepth == null)
            }
        }
        return result
    }

    override fun toString(): String {
        return nodeQueue.toString()
    }
}
