/*
 * Reads a composition local from the node's layout node, failing fast when the modifier node is
 * detached.
 */
package talnolor

fun LocalConsumerNode.readCompositionLocal(local: LocalKey): Any? {
    check(node.isAttached) { "Cannot read CompositionLocal because the Modifier node is not currently attached." }
    return LayoutNodes.requireLayoutNode(this).localMap.get(local)
}
