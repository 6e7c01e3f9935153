/*
 * Wraps a layout node and its own semantics configuration as a node in a semantics tree. Children
 * come from walking layout descendants down to the nearest ones that pass G.d(8), and a merging
 * node may add virtual fake children for its widget type and first text. A node merges when
 * merging is enabled and its config asks for it; it then folds the properties of its non-merging
 * descendants into a fresh configuration through each key's merge policy. Bounds come from the
 * merging owner's coordinator, and the merging parent is found by searching up the layout tree
 * unless a parent was set directly.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import androidx.compose.ui.node.e
import androidx.compose.ui.node.o
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.SemanticsProperties

class SemanticsNodeWrapper(
    val outerSemanticsNode: SemanticsEvent.ModifierNodeBase,
    val mergingEnabled: Boolean,
    val layoutNode: e,
    val unmergedConfig: SemanticsConfiguration
) {
    /** Id of the layout node; ids of fake child nodes are derived from it. */
    val layoutNodeId = layoutNode.j
    /**
     * Set only for fake nodes, by createFakeNode; real nodes leave it null and find their parent
     * through the layout tree.
     */
    var parent: SemanticsNodeWrapper? = null

    /**
     * Virtual nodes have no children and take their owner from their merging parent.
     */
    var isVirtualNode = false


    fun getChildrenFiltered(includeClearedChildren: Boolean, includeFakeNodes: Boolean): List<SemanticsNodeWrapper> {
        // A node that clears and sets semantics hides all its children unless the caller asks for
        // them.
        if (!includeClearedChildren && unmergedConfig.clearAndSetSemantics) return emptyList()
        // A merging node reports only its nearest merging descendants, because its other
        // descendants are already folded into its merged config.
        return if (isMergingDescendants) {
            val list = mutableListOf<SemanticsNodeWrapper>()
            collectMergedDescendants(list)
            list
        } else {
            getChildren(includeFakeNodes)
        }
    }

    fun getMergedChildren(): List<SemanticsNodeWrapper> = getChildrenFiltered(
        includeClearedChildren = false,
        includeFakeNodes = true
    )

    val mergedConfig: SemanticsConfiguration
        get() = if (isMergingDescendants) {
            // A new configuration is built on every access, so repeated reads repeat the whole
            // subtree walk.
            SemanticsConfiguration().apply {
                mergeDescendants = unmergedConfig.mergeDescendants
                clearAndSetSemantics = unmergedConfig.clearAndSetSemantics
                props.putAll(unmergedConfig.props)
                mergeConfigFromChildren(this)
            }
        } else {
            // When not merging, the unmerged instance itself is returned, so changing it changes
            // this node's config.
            unmergedConfig
        }

    val mergingOwner: o?
        get() {
            // A fake node has no coordinator of its own, so it uses its merging parent's.
            if (isVirtualNode) return getMergingParent()?.mergingOwner
            val mergingNode = layoutNode.outerMergingNode()
            // The outer merging node is preferred; without one the node's own outer semantics node
            // supplies the coordinator.
            return (mergingNode ?: outerSemanticsNode).requireCoordinator(8)
        }

    val boundsInRoot: Rect2
        get() = mergingOwner?.takeIf { it.w() }?.let {
            it.rootBounds()
        } ?: Rect2.ZERO

    /** Bounds in root, clipped to the root size and mapped through the root coordinates. */
    val transformedBoundsInRoot: Rect2
        get() {
            val owner = mergingOwner?.takeIf { it.w() } ?: return Rect2.ZERO
            val root = owner.rootCoordinates()
            val bounds = owner.rootBounds()
            // The root size packs the width in the high 32 bits, so shifting right by 32 extracts
            // it.
            val rootWidth = (root.size shr 32).toInt().toFloat()
            val rootHeight = IntSizeValues.height(root.size)
            // Example: bounds (-10, 5, 50, 40) on a 100 × 30 root clip to (0, 5, 50, 30).
            val left = bounds.left.coerceIn(0.0f, rootWidth)
            val top = bounds.top.coerceIn(0.0f, rootHeight)
            val right = bounds.right.coerceIn(0.0f, rootWidth)
            val bottom = bounds.bottom.coerceIn(0.0f, rootHeight)
            // A rectangle clipped to zero width or height counts as not visible and returns ZERO.
            if (left == right || top == bottom) return Rect2.ZERO
            // All four corners are mapped because the root transform may rotate or skew; the min
            // and max of the mapped corners give the enclosing axis-aligned box.
            val topLeft = root.localToWindow(OffsetFactory.pack(left, top))
            val topRight = root.localToWindow(OffsetFactory.pack(right, top))
            val bottomRight = root.localToWindow(OffsetFactory.pack(right, bottom))
            val bottomLeft = root.localToWindow(OffsetFactory.pack(left, bottom))
            return Rect2(
                minOf(
                    OffsetValues.x(topLeft),
                    OffsetValues.x(topRight),
                    OffsetValues.x(bottomLeft),
                    OffsetValues.x(bottomRight)
                ),
                minOf(
                    OffsetValues.y(topLeft),
                    OffsetValues.y(topRight),
                    OffsetValues.y(bottomLeft),
                    OffsetValues.y(bottomRight)
                ),
                maxOf(
                    OffsetValues.x(topLeft),
                    OffsetValues.x(topRight),
                    OffsetValues.x(bottomLeft),
                    OffsetValues.x(bottomRight)
                ),
                maxOf(
                    OffsetValues.y(topLeft),
                    OffsetValues.y(topRight),
                    OffsetValues.y(bottomLeft),
                    OffsetValues.y(bottomRight)
                )
            )
        }

    fun collectChildSemanticsNodes(node2: e, list: MutableList<SemanticsNodeWrapper>) {
        val fastChildren = node2.x()
        val size = fastChildren.size
        // The size check is needed because the do-while would otherwise read index 0 of an empty
        // list.
        if (size > 0) {
            val content = fastChildren.content
            var index = 0
            do {
                val it = content[index] as e
                // A child whose G() is false is skipped together with its whole subtree.
                if (it.G()) {
                    // A child passing G.d(8) becomes a wrapper and the walk stops there; any other
                    // child is descended, so nodes without semantics are looked through.
                    if (it.G.d(8)) {
                        list.add(it.wrapperOf(mergingEnabled))
                    } else {
                        collectChildSemanticsNodes(it, list)
                    }
                }
                index++
            } while (index < size)
        }
    }

    fun collectMergedDescendants(list: MutableList<SemanticsNodeWrapper>) {
        for (child in getChildren(false)) {
            when {
                // A merging child is kept whole; a non-merging one is looked through, unless it
                // clears semantics, in which case it and its subtree are dropped.
                child.isMergingDescendants -> list.add(child)

                !child.unmergedConfig.clearAndSetSemantics -> child.collectMergedDescendants(list)
            }
        }
    }

    fun getChildren(includeFakeNodes: Boolean): List<SemanticsNodeWrapper> = when {
        // Fake nodes never have children, so the recursion ends at them.
        isVirtualNode -> emptyList()
        else -> mutableListOf<SemanticsNodeWrapper>().also {
            collectChildSemanticsNodes(layoutNode, it)
            if (includeFakeNodes) {

                // A widget-type fake node is appended last, and only for a merging node that
                // already has real children.
                unmergedConfig.getOrNull(SemanticsProperties.widgetType)?.let { widgetType ->
                    if (unmergedConfig.mergeDescendants && it.isNotEmpty()) {
                        it.add(createFakeNode(widgetType, WidgetTypeBlock(widgetType)))
                    }
                }

                // The text fake node goes in front of the real children and carries only the first
                // text entry; an empty text list adds nothing.
                if (unmergedConfig.contains(SemanticsProperties.text) && it.isNotEmpty()) {
                    if (unmergedConfig.mergeDescendants) {
                        val list = unmergedConfig.getOrNull(SemanticsProperties.text)
                        val text: String? = list?.firstOrNull()
                        text?.let { _ ->
                            it.add(0, createFakeNode(null, TextBlock(text)))
                        }
                    }
                }
            }
        }
    }

    fun createFakeNode(
        widgetType: WidgetType?,
        block: (SemanticsReceiver) -> Unit
    ): SemanticsNodeWrapper {
        val config = SemanticsConfiguration().also {
            it.mergeDescendants = false
            it.clearAndSetSemantics = false
            block(it)
        }
        // fake nodes get ids outside the range of real layout node ids
        val semanticsId = layoutNodeId + if (widgetType != null) 1_000_000_000 else 2_000_000_000
        // Merging is disabled on fake nodes, so they never merge their own children.
        return SemanticsNodeWrapper(
            outerSemanticsNode = SemanticsNodeModifier(block),
            mergingEnabled = false,
            layoutNode = e(semanticsId, true),
            unmergedConfig = config
        ).also {
            it.isVirtualNode = true
            // Setting the parent lets getMergingParent return this node directly, with no layout
            // search.
            it.parent = this
        }
    }

    val isMergingDescendants: Boolean
        /**
         * Both are required: a config that asks to merge does nothing when merging is turned off
         * for the tree.
         */
        inline get() = mergingEnabled && unmergedConfig.mergeDescendants

    fun mergeConfigFromChildren(mergedConfig: SemanticsConfiguration) {
        // A node that clears and sets semantics contributes only its own properties.
        if (!unmergedConfig.clearAndSetSemantics) {

            getChildren(false).forEach {
                // Merging children are skipped with their whole subtree, because they form merged
                // nodes of their own.
                if (!it.isMergingDescendants) {
                    // merge every property of the child through the merge policy of its key
                    for ((key, value) in it.unmergedConfig.props) {
                        val existing = mergedConfig.props[key]
                        @Suppress("UNCHECKED_CAST")
                        val merged = (key as SemanticsKey<Any?>).mergePolicy(existing, value)
                        // A null merge result leaves any existing value in place rather than
                        // removing it.
                        if (merged != null) {
                            mergedConfig.props[key] = merged
                        }
                    }

                    // Recursion goes depth-first, so grandchildren merge after their parent's own
                    // properties.
                    it.mergeConfigFromChildren(mergedConfig)
                }
            }
        }
    }

    fun getMergingParent(): SemanticsNodeWrapper? {
        parent?.let {
            return it
        }

        // With merging on, the nearest ancestor whose s() config merges descendants is taken
        // first; failing that, the nearest ancestor passing G.d(8); with neither the node has no
        // parent.
        val node = mergingEnabled.takeIf { merge ->
            merge
        }?.let { _ ->
            layoutNode.findClosestParent {
                it.s()?.mergeDescendants == true
            }
        } ?: layoutNode.findClosestParent {
            it.G.d(8)
        } ?: return null

        return node.wrapperOf(mergingEnabled)
    }

    class SemanticsNodeModifier(val block: (SemanticsReceiver) -> Unit) :
        SemanticsEvent.ModifierNodeBase(), ScreenListener {

        override fun setListener(config: SemanticsConfiguration) {
            // Applies the same block that filled the fake node's config to whatever configuration
            // is passed in.
            block(config)
        }
    }

}
