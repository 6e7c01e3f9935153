/*
 * Builds a fling behavior for Compose scrolling whose decay curve follows the current screen
 * density, and caches it across recompositions. The suppressions allow use of Compose's internal
 * types.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE")

package talnolor

import androidx.compose.animation.SplineBasedFloatDecayAnimationSpec
import androidx.compose.animation.core.DecayAnimationSpecImpl
import androidx.compose.foundation.gestures.DefaultFlingBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity

object ComposeStateHelpers {

    // The decay spec is rebuilt only when the density value changes.
    @JvmStatic
    @Composable
    fun rememberRoundedValue(): DefaultFlingBehavior {
        val density = LocalDensity.current
        val decaySpec = remember(density.density) { DecayAnimationSpecImpl<Float>(SplineBasedFloatDecayAnimationSpec(density)) }
        // Keyed on the decay spec instance, so the same behavior is returned until the spec itself
        // is rebuilt.
        return remember(decaySpec) { DefaultFlingBehavior(decaySpec) }
    }
}
