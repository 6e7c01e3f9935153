package talnolor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

object ComposeStateHelpers {

    // The decay spec is rebuilt only when the density value changes.
    @JvmStatic
    @Composable
    fun rememberRoundedValue(): DecayFlingBehavior {
        val density = LocalDensity.current
        val decaySpec = remember(density.density) { DecaySpecImpl(FloatDecaySpec(density)) }
        // The behavior is keyed on the spec instance, so it is recreated only when the
        // density-driven spec changes.
        return remember(decaySpec) { DecayFlingBehavior(decaySpec) }
    }
}
