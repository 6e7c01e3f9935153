/*
 * Adds the owner's cached text layout to the given list when one exists and reports whether it
 * did; with no layout the list stays unchanged and false is returned.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.foundation.text.input.internal.TextLayoutState

class TextLinkCollector(private val owner: TextLayoutState) : (MutableList<TextLayoutResult>) -> Boolean {
    override fun invoke(textLayoutResult: MutableList<TextLayoutResult>): Boolean {
        val layout = owner.layoutCache.layoutResult
        if (layout != null) {
            textLayoutResult.add(layout)
        }
        return layout != null
    }
}
