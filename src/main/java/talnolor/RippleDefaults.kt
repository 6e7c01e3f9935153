/*
 * Computes how far a ripple spreads: half the diagonal of its bounds, plus 10 dp of padding when
 * bounded.
 */
package talnolor

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

internal val ripplePaddingDp = 10.dp

internal fun Density.getRippleEndRadius(bounded: Boolean, size: Size): Float {
	// For a 30 by 40 px area the diagonal is 50, giving 25 px unbounded, or 25 px plus 10 dp in px
	// when bounded.
	val radius = Offset(size.width, size.height).getDistance() / 2.0f
	return if (bounded) radius + ripplePaddingDp.toPx() else radius
}
