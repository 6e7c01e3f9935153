/*
 * Supplies a button's elevation as animated state. It collects press, hover and focus events from
 * the interaction source into a remembered list of still-active interactions and picks a target
 * elevation from the newest one. A remembered Animatable is then moved to that target, jumping
 * straight there while disabled and animating while enabled.
 */
package talnolor

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.VectorConverter
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.material.ButtonElevation
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Dp

internal class DefaultElevation(
    val defaultElevation: Dp,
    val pressedElevation: Dp,
    val disabledElevation: Dp,
    val hoveredElevation: Dp,
    val focusedElevation: Dp
) : ButtonElevation {
    @Composable
    override fun elevation(
        enabled: Boolean,
        interactionSource: InteractionSource
    ): State<Dp> {
        // Only interactions that are still active stay here: each start event adds itself, and
        // each end event removes the start it refers to.
        val interactions =
            remember {
                mutableStateListOf<Interaction>()
            }
        // The collection is keyed on interactionSource, so it restarts if a different source is
        // passed, while the remembered list survives recomposition.
        LaunchedEffect(interactionSource) {
            // keep track of the interactions that are currently active
            interactionSource.interactions.collect { interaction ->
                when (interaction) {
                    is PressInteraction.Press -> interactions.add(interaction)
                    is PressInteraction.Release -> interactions.remove(interaction.press)
                    is PressInteraction.Cancel -> interactions.remove(interaction.press)
                    is HoverInteraction.Enter -> interactions.add(interaction)
                    is HoverInteraction.Exit -> interactions.remove(interaction.enter)
                    is FocusInteraction.Focus -> interactions.add(interaction)
                    is FocusInteraction.Unfocus -> interactions.remove(interaction.focus)
                }
            }
        }
        // The newest active interaction wins. For example, hover and then press leaves Press last,
        // giving pressedElevation; on release the Press is removed and hover applies again.
        val interaction: Interaction? =
            interactions.lastOrNull()
        val target: Dp =
            when {
                // Being disabled overrides any active interaction.
                !enabled ->
                    disabledElevation
                interaction is PressInteraction.Press ->
                    pressedElevation
                interaction is HoverInteraction.Enter ->
                    hoveredElevation
                interaction is FocusInteraction.Focus ->
                    focusedElevation
                else -> defaultElevation
            }
        // This is built once from the first target; later targets reach it only through the
        // effects below.
        val animatable =
            remember {
                Animatable(target, Dp.VectorConverter)
            }
        // Each effect is keyed on target, so a new target cancels a running animation and starts
        // another.
        if (!enabled) {
            LaunchedEffect(target) {
                animatable.snapTo(target)
            }
        } else {
            LaunchedEffect(target) {
                animatable.animateTo(target)
            }
        }
        return animatable.asState()
    }
}
