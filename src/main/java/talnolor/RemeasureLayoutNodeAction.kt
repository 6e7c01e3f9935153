/*
 * Shared callback that asks a LayoutNode to remeasure, but only while it is a valid owner scope;
 * otherwise the call does nothing.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE")

package talnolor

import androidx.compose.ui.node.LayoutNode

object RemeasureLayoutNodeAction : Function1<LayoutNode, Unit> {
    override operator fun invoke(layoutNode: LayoutNode) {
        if (layoutNode.isValidOwnerScope) {
            layoutNode.requestRemeasure()
        }
    }
}
