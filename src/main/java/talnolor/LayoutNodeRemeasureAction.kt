/*
 * Calls e.T(node, false, 3) only for nodes whose G() returns true.
 */
package talnolor

import androidx.compose.ui.node.e

object LayoutNodeRemeasureAction : (e) -> Unit {
    override fun invoke(layoutNode: e) {
        if (layoutNode.G()) {
            e.T(layoutNode, false, 3)
        }
    }
}
