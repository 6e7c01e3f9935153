package talnolor

/**
 * Both fields are var, so updates keep this same node as the parent data object.
 */
internal class AlignmentNode(
    var alignment: BoxAlignment,
    var enabled: Boolean
) : UiModifier.Node(), ParentDataNode {

    // The node itself is the parent data handed to the layout.
    override fun Density.modifyParentData(parentData: Any?): Any? = this@AlignmentNode
}
