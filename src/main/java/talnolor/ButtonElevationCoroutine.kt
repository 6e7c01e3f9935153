package talnolor

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.ui.geometry.Offset

/**
 * Moves the button elevation to [target]. The animation spec is taken from [interaction] if there
 * is one, else from the interaction that the current target elevation belongs to; without either
 * the value snaps.
 *
 * @param animatable animatable elevation state for the button
 * @param defaults the elevations used for the pressed, hovered and focused states
 * @param target the elevation to move to
 * @param interaction the interaction that caused the change, if any
 */
private suspend fun ButtonElevationCoroutine(
    animatable: Animatable<FloatUtils, AnimationVector>,
    defaults: DefaultElevation,
    target: Float,
    interaction: UiInteraction?
) {
    // The interaction being left is inferred from the current target; if two defaults are equal,
    // press wins over hover, and hover over focus.
    val currentTarget = animatable.targetValue
    val lastInteraction: UiInteraction? = when {
        currentTarget == defaults.pressedElevation -> PressInteraction.Press(Offset.Zero)
        currentTarget == defaults.hoveredElevation -> HoverInteraction.Enter()
        currentTarget == defaults.focusedElevation -> FocusInteraction.Focus()
        else -> null
    }

    // A new interaction uses the incoming spec; otherwise the one being left picks an outgoing
    // spec, with its own spec for hover.
    val spec = when {
        // An interaction of any other type gives null here and snaps, even when a last interaction
        // is known.
        interaction != null -> when (interaction) {
            is PressInteraction, is DragInteraction, is HoverInteraction, is FocusInteraction -> ElevationSpecs.incoming
            else -> null
        }

        lastInteraction != null -> when (lastInteraction) {
            is PressInteraction, is DragInteraction -> ElevationSpecs.outgoing
            is HoverInteraction -> ElevationSpecs.hoverOutgoing
            is FocusInteraction -> ElevationSpecs.outgoing
            else -> null
        }

        else -> null
    }

    val targetValue = FloatUtils(target)
    if (spec != null) {
        animatable.animateTo(targetValue = targetValue, animationSpec = spec)
    } else {
        animatable.snapTo(targetValue)
    }
}
