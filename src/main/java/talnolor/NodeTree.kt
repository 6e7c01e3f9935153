package talnolor

/**
 * The rows of a debug list (see DebugItemAdapter): top-level nodes, each group followed by its
 * items when shown.
 */
class NodeTree {
    /** A row of the tree; [viewType] says how DebugItemAdapter draws it. */
    abstract class ObserverRegistry(val viewType: Int)

    val nodes = ArrayList<ObserverRegistry>()

    /** Puts [node] at [index] of [parent]'s items, or of the top level when [parent] is null. */
    fun insert(node: ObserverRegistry, index: Int, parent: TitledItemGroup?) {
        (parent?.items ?: nodes).add(index, node)
    }

    /** The rows in the order they are shown. */
    fun flatten(): List<ObserverRegistry> = nodes.flatMap { node ->
        if (node is TitledItemGroup) listOf(node) + node.items else listOf(node)
    }
}
