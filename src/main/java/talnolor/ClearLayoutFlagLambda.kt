/*
 * Callable that takes a LayoutNode and calls Q(false) on it only when G() returns true.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import androidx.compose.ui.node.LayoutNode

object ClearLayoutFlagLambda : (LayoutNode) -> Unit {
    override fun invoke(layoutNode: LayoutNode) {
        if (layoutNode.G()) {
            layoutNode.Q(false)
        }
    }
}
