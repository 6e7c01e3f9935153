/*
 * Renders a clickable surface as a Box. The caller's modifier is extended in order with a minimum
 * interactive size, a surface in the given shape and shadow elevation, and a click handler with a
 * ripple. The surface color is adjusted for absolute elevation by the current elevation overlay.
 * The given interaction source feeds the ripple, and enabled set to false turns clicking off.
 */
package talnolor

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.material.LocalElevationOverlay
import androidx.compose.material.minimumInteractiveComponentSize
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

/**
 * Places [content] in a box that has the minimum interactive size, the surface shape,
 * the elevation-adjusted color and a clickable ripple.
 */
class BorderedContentLambda(
    private val modifier: Modifier,
    private val shape: Shape,
    private val color: Color,
    private val absoluteElevation: Dp,
    private val elevation: Dp,

    private val interactionSource: MutableInteractionSource,
    private val enabled: Boolean,

    private val onClick: () -> Unit,
    private val content: @Composable () -> Unit
) {
    @Composable
    operator fun invoke() {
        // propagateMinConstraints passes the box's incoming minimum size on to content, so the
        // child is measured at least that large.
        Box(modifier = modifier
            .minimumInteractiveComponentSize()
            .surface(shape, surfaceColorAtElevation(color, LocalElevationOverlay.current, absoluteElevation), elevation)
            .clickable(interactionSource = interactionSource, indication = rememberRipple(), enabled = enabled, onClick = onClick),
            propagateMinConstraints = true,
            content = { content() })
    }
}
