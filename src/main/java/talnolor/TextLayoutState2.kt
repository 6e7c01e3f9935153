/*
 * Holds the settings for laying out one piece of text, copied into mutable private fields, along
 * with empty slots for the layout objects, measured size, position and constraints. The
 * suppression lets the file refer to Compose declarations that would otherwise not be visible from
 * this module. Nothing in the class computes a layout itself; every output slot keeps its starting
 * value until something assigns it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.text.Paragraph
import androidx.compose.ui.geometry.Size
import androidx.compose.foundation.text.TextDelegate
import androidx.compose.ui.text.TextLayoutCache
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle

class TextLayoutState2(
    text: String,
    style: TextStyle,
    fontFamilyResolver: FontFamily.Resolver,
    maxLines: Int,
    softWrap: Boolean,
    overflow: Int,
    minLines: Int
) {
    private var text = text
    private var style = style
    private var fontFamilyResolver = fontFamilyResolver
    private var maxLines = maxLines
    private var softWrap = softWrap
    private var overflow = overflow
    private var minLines = minLines

    private var textDelegate: TextDelegate? = null
    private var textLayoutCache: TextLayoutCache? = null
    private var layoutDirection: LayoutDirection? = null
    /**
     * Starts false, so a fresh instance does not count as needing layout.
     */
    private var needsLayout = false
    private var paragraph: Paragraph? = null
    private var layoutResult: TextLayoutResult? = null
    private var size = Size.Zero
    private var position = IntOffset(0, 0)
    /**
     * Zero width and zero height, the same as the Zero size above.
     */
    private var constraints = Constraints.fixed(0, 0)
}
