/*
 * Measures one child under constraints loosened along the wrap direction, then sizes itself to the
 * child clamped into the incoming constraints. It places the child at the offset the alignment
 * callback gives for the leftover space and layout direction.
 */
package talnolor

class AlignmentNode2(var direction: WrapDirection, var matchParentSize: Boolean, var alignmentCallback: (PixelSize, ReadingDirection) -> PixelOffset)
  : SemanticsEvent.ModifierNodeBase(), MeasuringNode {

    override fun measure(scope: MeasurementScope, measurable: MeasurableChild, constraints: Long): MeasureOutcome {
        // Arguments: minWidth, maxWidth, minHeight, maxHeight
        val childConstraints = ConstraintsBuilder.build(
            if (direction == WrapDirection.Vertical) PackedConstraints.minWidth(constraints) else 0,
            if (direction != WrapDirection.Vertical && matchParentSize) {
                // When matchParentSize is set, the maximum on an axis not fixed by the direction
                // is unbounded, so the child may outgrow the parent. For example, a child width of
                // 500 with a max of 300 gives w = 300 and leftover width -200.
                Int.MAX_VALUE
            } else {
                PackedConstraints.maxWidth(constraints)
            },
            if (direction == WrapDirection.Horizontal) PackedConstraints.minHeight(constraints) else 0,
            if (direction != WrapDirection.Horizontal && matchParentSize) {
                Int.MAX_VALUE
            } else {
                PackedConstraints.maxHeight(constraints)
            }
        )
        val placeable = measurable.measure(childConstraints)

        val w = placeable.width.coerceIn(PackedConstraints.minWidth(constraints), PackedConstraints.maxWidth(constraints))
        val h = placeable.height.coerceIn(PackedConstraints.minHeight(constraints), PackedConstraints.maxHeight(constraints))

        return scope.layout(w, h) {
            // Leftover space is negative when the child overflows, so the callback can receive
            // negative sizes.
            val position = alignmentCallback(
                PixelSizeFactory.create(w - placeable.width, h - placeable.height),
                scope.layoutDirection
            )

            PlaceableItem.Scope.place(
                this,
                placeable, position.packedValue
            )
        }
    }
}
