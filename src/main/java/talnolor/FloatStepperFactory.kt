package talnolor

/**
 * Creates a [FloatStepper] starting at 0f with a step of 0.01f.
 */
object FloatStepperFactory {

    /**
     * @return [FloatStepper] with default float stepper values.
     */
    @JvmStatic
    fun createStepper() = FloatStepper(0f, Float.converter, 0.01f)
}
