package talnolor

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ParentDataModifierNode
import androidx.compose.ui.unit.Density

/**
 * Both fields are var, so updates keep this same node as the parent data object.
 */
internal class AlignmentNode(
    var alignment: Alignment,
    var enabled: Boolean
) : Modifier.Node(), ParentDataModifierNode {

    // The node itself is the parent data handed to the layout.
    override fun Density.modifyParentData(parentData: Any?): Any? = this@AlignmentNode
}
