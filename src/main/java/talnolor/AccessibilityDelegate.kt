@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import android.view.View
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.platform.AndroidComposeView

// Links the accessibility node of a view hosted in Compose to its semantics parent and traversal order.
class AccessibilityDelegate(
    layoutNode: LayoutNode,
    androidView: AndroidComposeView,
    ownerView: AndroidComposeView
) : AccessibilityDelegateWrapper() {

    private val layoutNode: LayoutNode
    private val androidView: AndroidComposeView
    private val ownerView: AndroidComposeView

    init {
        this.layoutNode = layoutNode
        this.androidView = androidView
        this.ownerView = ownerView
    }

    override fun onInitializeAccessibilityNodeInfo(
        host: View, info: NodeInfoWrapper
    ) {
        val wrapper = info.unwrap()
        // The original delegate fills the info first, so the parent and traversal values set below
        // override its values.
        originalDelegate.onInitializeAccessibilityNodeInfo(host, wrapper)

        val layoutNode = layoutNode

        // Identify the parent. If the parent isn't a virtual node, then use this.
        val parentSemanticsNode = findClosestParent(layoutNode) { it.G.has(8) }
        val parentId = parentSemanticsNode?.j
        // -1 is AccessibilityNodeProvider.HOST_VIEW_ID, so the owner view itself becomes the
        // parent.
        val ownerViewParentId = -1
        // With no semantics parent, or when the parent is the root node, the owner view is the
        // parent.
        val parentId1 = if (parentId == null || parentId == androidView.s.rootNode().id) {
            ownerViewParentId
        } else {
            parentId
        }
        info.parentVirtualId = parentId1
        wrapper.setParent(ownerView, parentId1)

        val layoutNodeId = layoutNode.j
        // Traversal targets are looked up by the node's id. Before and after are handled
        // independently and each may be absent.
        val traversalBeforeVal = androidView.t.z[layoutNodeId]
        val accessibilityDelegate = androidView.t
        if (traversalBeforeVal != null) {
            val beforeId = traversalBeforeVal!!
            // A concrete view for the target id is preferred over a virtual id.
            val beforeView = androidx.compose.ui.platform.c.j(androidView.Q(), traversalBeforeVal)
            if (beforeView != null) {
                wrapper.setTraversalBefore(beforeView)
            } else {
                // Backup: just set it to whatever the ID was for that semantics node.
                wrapper.setTraversalBefore(ownerView, beforeId)
            }
            AndroidComposeView.M(
                androidView,
                layoutNodeId,
                wrapper,
                accessibilityDelegate.B
            )
        }
        // Same handling as traversal-before, for the following node.
        val traversalAfterVal = accessibilityDelegate.A[layoutNodeId]
        if (traversalAfterVal != null) {
            val afterId = traversalAfterVal!!
            val afterView = androidx.compose.ui.platform.c.j(androidView.Q(), traversalAfterVal)
            if (afterView != null) {
                wrapper.setTraversalAfter(afterView)
            } else {
                // Backup: just set it to whatever the ID was for that semantics node.
                wrapper.setTraversalAfter(ownerView, afterId)
            }
            AndroidComposeView.M(
                androidView,
                layoutNodeId,
                wrapper,
                accessibilityDelegate.C
            )
        }
    }
}
