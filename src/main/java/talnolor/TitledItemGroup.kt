package talnolor

/** A heading with the rows listed under it. */
class TitledItemGroup(val title: String) : NodeTree.ObserverRegistry(DebugItemAdapter.TYPE_TITLE) {
    val items = ArrayList<NodeTree.ObserverRegistry>()

    fun add(item: NodeTree.ObserverRegistry) {
        items.add(item)
    }
}
