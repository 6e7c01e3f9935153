/*
 * Compose modifier node that reports enabled as the focused semantics state. It also exposes a
 * request-focus semantics action, so accessibility services can move focus to it.
 */
package talnolor

import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequesterModifierNode
import androidx.compose.ui.focus.requestFocus
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.focused
import androidx.compose.ui.semantics.requestFocus
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.node.SemanticsModifierNode

class ToggleSemanticsNode : Modifier.Node(), SemanticsModifierNode, FocusRequesterModifierNode {
    var enabled: Boolean = false

    init {
        SemanticsConfiguration()
    }

    override fun SemanticsPropertyReceiver.applySemantics() {
        focused = enabled
        // The qualified this calls the node's own requestFocus from FocusRequesterModifierNode,
        // not the semantics receiver's requestFocus action of the same name.
        requestFocus {
            this@ToggleSemanticsNode.requestFocus()
        }
    }
}
