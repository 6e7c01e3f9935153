/*
 * Function that returns the text layout state held in a text layout node's layout info. The
 * suppressions give access to Compose internals.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import androidx.compose.foundation.text.input.internal.TextLayoutState

object StateValueSelector : Function1<TextLayoutNode, TextLayoutState> {
    override fun invoke(p1: TextLayoutNode): TextLayoutState {
        return p1.layoutInfo().state
    }
}
