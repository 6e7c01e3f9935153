/*
 * Calls the composable content with the slider's range bounds, reading min then max from state
 * each time it is invoked.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import androidx.compose.runtime.Composable

internal class SliderContentLambda(
    private val content: @Composable (Float, Float) -> Unit,
    private val state: SliderConfig
){
    @Composable
    operator fun invoke() {
        val min = state.range.min
        val max =  state.range.max
        content(min, max)
    }
}
