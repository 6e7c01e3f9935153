/*
 * Tracks pointer enter and exit for one hover-icon modifier node and swaps the shown icon between
 * that node and its nearest parent icon node. The file-level suppression lets the code reach
 * internal Compose members of PointerHoverIconModifierNode. The node's hovering flag, set on Enter
 * and cleared on Exit, decides whether an Exit restores anything.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.PointerHoverIconModifierNode

/**
 * Updates the hover pointer icon whenever the pointer enters or exits.
 */
class PointerHoverIconHandler(val modifierNode: PointerHoverIconModifierNode) {
    suspend fun PointerInputScope.handlePointerHover() {

        awaitPointerEventScope {
            // Loops until the pointer input coroutine is cancelled; events other than Enter and
            // Exit are ignored.
            while (true) {
                val event = awaitPointerEvent(PointerEventPass.Main)
                val iconModifier = modifierNode

                when (event.type) {
                    PointerEventType.Enter -> {
                        iconModifier.hovering = true
                        if (!iconModifier.isDetached) {
                            iconModifier.findParentIconNode()?.hideIcon()
                            iconModifier.iconCallback(iconModifier.icon)
                        }
                    }

                    PointerEventType.Exit -> {
                        val iconNode = iconModifier.findParentIconNode()
                        // Only a node that was hovering restores an icon: the parent node's icon
                        // if there is one, otherwise the callback is cleared with null.
                        if (iconModifier.hovering) {
                            if (iconNode == null) {
                                iconModifier.iconCallback(null)
                            } else {
                                iconNode.showIcon()
                            }
                        }
                        iconModifier.hovering = false
                    }

                    else -> Unit
                }
            }
        }
    }

}
