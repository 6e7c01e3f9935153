package talnolor

import android.graphics.Rect

/**
 * A semantics node together with the bounds it occupies on screen.
 *
 * @param semanticsNode The underlying semantics node.
 * @param adjustedBounds The calculated bounds of the node on the screen.
 */
class SemanticsNodeBounds(
        val semanticsNode: q76,
        val adjustedBounds: Rect
)
