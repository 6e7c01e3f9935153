package talnolor

import android.graphics.Rect
import androidx.compose.ui.semantics.SemanticsNode

/**
 * A semantics node together with the bounds it occupies on screen.
 *
 * @param semanticsNode The underlying semantics node.
 * @param adjustedBounds The calculated bounds of the node on the screen.
 */
class SemanticsNodeBounds(
        val semanticsNode: SemanticsNode,
        val adjustedBounds: Rect
)
