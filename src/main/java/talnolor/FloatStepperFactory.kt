package talnolor

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.VectorConverter

/**
 * Creates a [FloatStepper] starting at 0f with a step of 0.01f.
 */
object FloatStepperFactory {

    /**
     * @return [FloatStepper] with default float stepper values.
     */
    @JvmStatic
    fun createStepper() = Animatable(0f, Float.VectorConverter, 0.01f)
}
