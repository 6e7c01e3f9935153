/*
 * Builds a shared modifier from two custom layouts that shrink and then enlarge a child by twice
 * the edge padding. On API levels below 31 the modifier is left empty. Each layout measures its
 * child with the incoming constraints, adjusts the reported size by the same pixel amount and
 * passes the placeable and that amount to its own placement object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import android.os.Build
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.layout.Measurable

public object LayoutModifiers {
    // the padding layouts are only applied from API level 31 on
    public val ALIGNED_MODIFIER: SemanticsEvent = if (Build.VERSION.SDK_INT >= 31) {
        androidx.compose.ui.layout.a.a(
            androidx.compose.ui.layout.a.a(SemanticsEvent.Empty, SymmetricPaddingLayout),
            OffsetPaddingLayout
        )
    } else {
        SemanticsEvent.Empty
    }

    object SymmetricPaddingLayout : Function3<MeasureScope, Measurable, Constraints, Any?> {
        override fun invoke(
            lsMeasure: MeasureScope,
            measurable: Measurable,
            ds: Constraints
        ): Any? {
            // The child is measured with the constraints unchanged; only the size reported to the
            // parent changes.
            val placeable = measurable.measure(ds.value)
            // reports the size reduced by twice the edge padding
            val horizontalSpacing = lsMeasure.roundToPx(EdgePadding.size * 2)
            val width = placeable.measuredWidth - horizontalSpacing
            // The horizontal amount is also taken off the height, so both axes shrink equally; a
            // child smaller than the padding yields a negative size.
            val height = placeable.measuredHeight - horizontalSpacing
            return MeasureScope.layout(lsMeasure, width, height, SymmetricPaddingPlacement(
                placeable, horizontalSpacing))
        }
    }

    object OffsetPaddingLayout : Function3<MeasureScope, Measurable, Constraints, Any?> {
        override fun invoke(
            lsMeasure: MeasureScope,
            measurable: Measurable,
            ds: Constraints
        ): Any? {
            // This layout reads width and height, while the symmetric one reads measuredWidth and
            // measuredHeight.
            val placeable = measurable.measure(ds.value)
            // reports the size enlarged by twice the edge padding
            val horizontalSpacing = lsMeasure.roundToPx(EdgePadding.size * 2)
            // With 16 px of doubled padding, an 84 × 44 child reports 100 × 60, which undoes the
            // symmetric layout's shrink.
            val width = placeable.width + horizontalSpacing
            val height = placeable.height + horizontalSpacing
            return MeasureScope.layout(lsMeasure, width, height, OffsetPaddingPlacement(placeable, horizontalSpacing))
        }
    }
}
