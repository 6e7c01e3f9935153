/*
 * Applies tree changes to LayoutNode objects: bottom-up inserts, moves and removals go to the
 * current node, while clear and end of changes go to the root node.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import androidx.compose.ui.node.LayoutNode

internal class LayoutNodeApplier(root: LayoutNode) : NodeApplierBase<Any?>(root) {
    override fun insertBottomUp(index: Int, instance: Any?) {
        (current as LayoutNode).A(index, instance as LayoutNode)
    }

    /**
     * Nodes are attached only in insertBottomUp, so this call leaves the tree unchanged.
     */
    override fun insertTopDown(index: Int, instance: Any?) {
        // Ignored.
    }

    override fun move(from: Int, to: Int, count: Int) {
        (current as LayoutNode).K(from, to, count)
    }

    override fun remove(index: Int, count: Int) {
        (current as LayoutNode).O(index, count)
    }

    override fun onClear() {
        val q = (root as LayoutNode).q
        if (q != null) {
            q.y()
        }
    }

    override fun onEndChanges() {
        (root as LayoutNode).N()
    }
}
