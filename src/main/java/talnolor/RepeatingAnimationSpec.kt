/*
 * Wraps a finite DurationSpec into an endless AnimationSpec that repeats it, restarting or
 * reversing each cycle. Every value and velocity query first folds the play time into one cycle
 * with getPlayTimeNanos and then delegates to the wrapped animation. After the first cycle, the
 * velocity reached at that cycle's end replaces the initial velocity.
 */
package talnolor

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.RepeatMode

class RepeatingAnimationSpec<V : AnimationVector>(
    private val animation: DurationSpec<V>,
    private val repeatMode: RepeatMode,
    delayMillis: Long
) : AnimationSpec<V> {
    /**
     * One cycle covers the inner duration plus its delay; it must be positive because
     * getPlayTimeNanos divides by it.
     */
    private val durationNanos: Long = (animation.duration() + animation.delay()) * 1_000_000L
    private val delayNanos: Long = 1_000_000 * delayMillis

    override fun isInfinite(): Boolean = true

    override fun getDurationNanos(
        initialValue: V,
        targetValue: V,
        initialVelocity: V
    ): Long = Long.MAX_VALUE

    override fun getValueFromNanos(
        playTimeNanos: Long,
        initialValue: V,
        targetValue: V,
        initialVelocity: V
    ): V {
        return animation.getValueFromNanos(
            getPlayTimeNanos(playTimeNanos),
            initialValue,
            targetValue,
            if (playTimeNanos + delayNanos > durationNanos) {
                // Querying at durationNanos - delayNanos lands exactly on the cycle end, which is
                // not past it, so this call takes the initialVelocity branch and recurses only
                // once.
                getVelocityFromNanos(
                    durationNanos - delayNanos,
                    initialValue,
                    targetValue,
                    initialVelocity
                )
            } else initialVelocity
        )
    }

    override fun getVelocityFromNanos(
        playTimeNanos: Long,
        initialValue: V,
        targetValue: V,
        initialVelocity: V
    ): V {
        return animation.getVelocityFromNanos(
            getPlayTimeNanos(playTimeNanos),
            initialValue,
            targetValue,
            if (playTimeNanos + delayNanos > durationNanos) {
                getVelocityFromNanos(
                    durationNanos - delayNanos,
                    initialValue,
                    targetValue,
                    initialVelocity
                )
            } else initialVelocity
        )
    }

    fun getPlayTimeNanos(playTimeNanos: Long): Long {
        val offsetPlayTime = playTimeNanos + delayNanos
        if (offsetPlayTime <= 0) {
            return 0
        }

        // Example with 1 s cycles and no delay: at 1.5 s iterations is 1, so Reverse returns 2 -
        // 1.5 = 0.5 s, running backwards, while Restart also returns 0.5 s, running forwards.
        val iterations = offsetPlayTime / durationNanos

        return if (repeatMode == RepeatMode.Restart || (iterations % 2 == 0L)) {
            offsetPlayTime - iterations * durationNanos
        } else {
            (iterations + 1) * durationNanos - offsetPlayTime
        }
    }
}
