/*
 * Adds the standard pointer style to a modifier only when the composition provides a pointer style
 * service, and otherwise leaves the modifier unchanged.
 */
package talnolor

import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.input.pointer.pointerInput

internal fun Modifier.composedPointerStyle(enabled: Boolean): Modifier {
    val style = PointerStyles.standard
    return composed {
        var combined: Modifier = Modifier
        val service = LocalPointerStyleService.current
        if (service != null) {
            val setter = PointerStyleSetter(service)
            // The holder is remembered across recompositions, and SideEffect pushes the current
            // style, enabled flag and setter into it after each successful composition.
            val holder = remember { ComposedHolder(style, enabled, setter) }
            SideEffect { holder.update(style, enabled, setter) }
            val parent = holder.parent
            // Only listen for pointer events when no enabled parent handles them already
            if (parent == null || !parent.isEnabled) {
                combined = pointerInput(holder) { holder.handlePointer(this) }
            }
            // The holder wraps the result whether or not pointer input was attached above.
            combined = holder.wrap(combined)
        }

        combined
    }
}
