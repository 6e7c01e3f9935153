@file:OptIn(kotlin.ExperimentalStdlibApi::class)

package talnolor

import androidx.compose.animation.core.AnimationVector
import androidx.compose.runtime.MutableState
import androidx.compose.animation.core.TwoWayConverter

/**
 * Animation state holding the current value, the velocity vector and the timing of an animation.
 */
public class AnimationState2<T, V : AnimationVector> : StateHolder2<T> {

    internal val typeConverter: TwoWayConverter<T, V>

    /**
     * Creates an [AnimationState2] with the given initial value, initial velocity, starting and
     * finishing time.
     *
     * @param typeConverter converts between [T] and its [AnimationVector] representation
     * @param initialValue the initial value of the animation
     * @param initialVelocityVector the initial velocity of the animation, represented as an
     * [AnimationVector]
     * @param initialAnimationTime the starting time in nanos
     * @param initialFinishedTime the finishing time in nanos
     * @param isRunning the animation running state for this [AnimationState2]
     */
    internal constructor(
        typeConverter: TwoWayConverter<T, V>,
        initialValue: T,
        initialVelocityVector: V? = null,
        initialAnimationTime: Long = Long.MIN_VALUE,
        initialFinishedTime: Long = Long.MIN_VALUE,
        isRunning: Boolean = false
    ) {
        this.typeConverter = typeConverter
        valueState = mutableStateOf(initialValue)
        // Without an initial velocity, a new vector instance is derived from the converted initial
        // value.
        velocityVector = initialVelocityVector?.copy()
            ?: this.typeConverter.convertToVector(initialValue).newInstance()
        // Times are in nanoseconds. Both default to Long.MIN_VALUE when no time is supplied.
        lastFrameTimeNanos = initialAnimationTime
        finishedTimeNanos = initialFinishedTime
        this.isRunning = isRunning
    }

    /**
     * The current value of the animation.
     */
    public override val value: T
            get() = valueState.value

    internal var lastFrameTimeNanos: Long

    /**
     * Holding the value in a MutableState lets readers of value observe each update.
     */
    private val valueState: MutableState<T>

    // Internal representation of velocity
    internal var velocityVector: V

    internal var finishedTimeNanos: Long

    internal var isRunning: Boolean

    /**
     * The velocity is printed converted back to T, not as the raw vector.
     */
    override fun toString(): String =
        "AnimationState(value=$value" +
            ", velocity=${typeConverter.convertFromVector(velocityVector)}" +
            ", isRunning=$isRunning, lastFrameTimeNanos=$lastFrameTimeNanos, " +
            "finishedTimeNanos=$finishedTimeNanos)"
}
