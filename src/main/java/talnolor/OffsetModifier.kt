/*
 * Layout modifier that measures its content with the incoming constraints, then raises the
 * reported size to at least the width and height packed into offset as a DpSize, and centres the
 * content in any extra space.
 */
package talnolor

import kotlin.math.roundToInt
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.layout.LayoutModifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.Placeable

/**
 * Erzwingt für den Inhalt eine Mindestgröße und zentriert ihn darin.
 */
class OffsetModifier(private val offset: Long) : LayoutModifier {
    override fun equals(other: Any?): Boolean {
        val modifier: OffsetModifier?
        if (other is OffsetModifier) {
            modifier = other
        } else {
            modifier = null
        }

        // Two modifiers are equal when their packed sizes are equal, which matches hashCode.
        return if (modifier == null) false else this.offset == modifier.offset
    }

    override fun hashCode(): Int {
        return this.offset.hashCode()
    }

    override fun measure(measureScope: MeasureScope, measurable: Measurable, constraints: Long): MeasureResult {
        val placeable: Placeable = measurable.measure(constraints)
        // Example: content 20 px wide with a 48 px minimum gives width 48 and an x position of 14.
        val width: Int = Math.max(placeable.width, measureScope.roundToPx(DpSize.width(this.offset)))
        val height: Int = Math.max(placeable.height, measureScope.roundToPx(DpSize.height(this.offset)))
        return MeasureScope.layout(measureScope, width, height) { scope: Placeable.PlacementScope ->
            Placeable.PlacementScope.place(
                scope,
                placeable,
                ((width - placeable.width) / 2.0f).roundToInt(),
                ((height - placeable.height) / 2.0f).roundToInt()
            )
        }
    }
}
