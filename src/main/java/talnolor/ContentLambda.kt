/*
 * Captures every argument of one StyledButton call, so the composition can invoke it again as a
 * (composer, flags) function and redraw the same button with a new composer.
 */
package talnolor

import androidx.compose.material.ButtonElevation

/**
 * Calls the button composable again with the captured arguments.
 */
class ContentLambda(
    private val onClick: () -> Unit,
    private val modifier: UiModifier,
    private val enabled: Boolean,
    private val interactionSource: ButtonInteractionSource,
    private val elevation: ButtonElevation,
    private val shape: ButtonShape,
    private val style: ButtonStyle,
    private val contentPadding: ButtonPadding,
    private val content: (ButtonRowScope, UiComposer, Int) -> Unit,
    private val changed: Int,
    private val defaults: Int,
) : (UiComposer, Int) -> Unit {

    override fun invoke(composer: UiComposer, flags: Int) {
        // The saved changed mask, with its lowest bit set, goes through updateChangedFlags; the
        // incoming flags value is not used.
        StyledButton(
            onClick,
            modifier,
            enabled,
            interactionSource,
            elevation,
            shape,
            style,
            contentPadding,
            content,
            composer,
            updateChangedFlags(changed or 1),
            defaults,
        )
    }
}
