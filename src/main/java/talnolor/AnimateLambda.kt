package talnolor

/**
 * Forwards the current value and the converted velocity of each animation frame to the callback.
 */
class AnimateLambda(
    private val animationCallback: (Any?, Any?) -> Unit,
    private val valueProvider: VectorConverter<Any?, Any?>
) : Function1<AnimationFrame<*, *>, Unit> {

    override fun invoke(state: AnimationFrame<*, *>) {
        val value = state.value
        // Only the velocity is converted out of vector form; the value is forwarded unchanged.
        val velocity = valueProvider.convertFromVector(state.velocityVector)
        animationCallback.invoke(value, velocity)
    }
}
