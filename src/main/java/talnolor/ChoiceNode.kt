package talnolor

/**
 * A row that offers [choices] (shown name to value) in a dialog; the picked value goes to the
 * listener.
 */
class ChoiceNode(
    val title: String,
    val choices: Map<String, String>,
    listener: ChoiceChangeListener,
) : NodeTree.ObserverRegistry(DebugItemAdapter.TYPE_CHOICE) {
    val callback: (String) -> Unit = { listener.onChoiceChanged(it) }
}
