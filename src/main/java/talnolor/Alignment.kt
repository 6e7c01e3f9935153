package talnolor

import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.LayoutDirection

sealed class Alignment {

    /**
     * Calculates the relative offset of the child to be placed inside the parent layout.
     *
     * @param size The size of the parent layout minus the size of the child content.
     * @return The relative offset of the child inside the parent layout.
     */
    abstract fun arrangeOffset(size: Int, layoutDirection: LayoutDirection, placeable: Placeable): Int

    /**
     * Alignment strategy, where the children are placed at the start, depending on the [LayoutDirection].
     */
    object StartAlignment : Alignment() {
        override fun arrangeOffset(size: Int, layoutDirection: LayoutDirection, placeable: Placeable): Int {
            // In right-to-left layouts the start is on the right, so the full free space is the
            // offset.
            return if (layoutDirection == LayoutDirection.Ltr) 0 else size
        }
    }

    /**
     * Alignment strategy, where the children are placed at the center.
     */
    object CenterAlignment : Alignment() {
        override fun arrangeOffset(size: Int, layoutDirection: LayoutDirection, placeable: Placeable): Int {
            // Integer division rounds down, e.g. 7 free pixels give an offset of 3.
            return (size / 2)
        }
    }

    /**
     * Alignment strategy, where the children are placed at the end, depending on the [LayoutDirection].
     */
    object EndAlignment : Alignment() {
        override fun arrangeOffset(size: Int, layoutDirection: LayoutDirection, placeable: Placeable): Int {
            // Mirrors the start alignment: right-to-left places the end at offset zero.
            return if (layoutDirection == LayoutDirection.Ltr) size else 0
        }
    }

    /**
     * Alignment strategy using a horizontal alignment.
     *
     * @property horizontal The horizontal alignment of the content.
     */
    class HorizontalAlignment(private val horizontal: p5.b = p5.a.f) : Alignment() {

        override fun arrangeOffset(size: Int, layoutDirection: LayoutDirection, placeable: Placeable): Int {
            // The parent space is passed as zero and the free space as the child size, so the
            // result is an offset within the free space.
            return horizontal.a(0, size, layoutDirection)
        }
    }

    /**
     * Alignment strategy using a vertical alignment.
     *
     * @property vertical The vertical alignment of the content.
     */
    class VerticalAlignment(private val vertical: p5.c) : Alignment() {

        override fun arrangeOffset(size: Int, layoutDirection: LayoutDirection, placeable: Placeable): Int {
            // Vertical alignment ignores layout direction.
            return vertical.a(0, size)
        }
    }
}
