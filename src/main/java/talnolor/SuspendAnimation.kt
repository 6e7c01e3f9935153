package talnolor

import java.util.concurrent.CancellationException

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import androidx.compose.animation.core.Animation
import androidx.compose.animation.core.AnimationVector

// Runs the animation on this state frame by frame until it has finished or the coroutine is cancelled.
suspend fun <T, V : AnimationVector> AnimationState<T, V>.animate(
	animation: Animation<T, V>,
	startTimeNanos: Long,
	block: AnimationScope<T, V>.() -> Unit
) {
	// Start value and velocity are taken at play time 0 whatever the start time is.
	val initialValue = animation.getValueFromNanos(0L)
	val initialVelocityVector = animation.getVelocityVectorFromNanos(0L)
	var target: AnimationScope<T, V>? = null

	try {
		// Long.MIN_VALUE means no start time was given.
		if (startTimeNanos == Long.MIN_VALUE) {
			// No start time given: the animation starts with the next frame.
			val durationScale = coroutineContext.getRootDurationScale()
			// The scope starts at the first frame's own time, so that frame has play time 0.
			val onFrame = { frameTimeNanos: Long ->
				target = AnimationScope(initialValue, animation.typeConverter, initialVelocityVector, frameTimeNanos,
					animation.targetValue, frameTimeNanos) { isRunning = false }.apply {
					applyFrameNanos(frameTimeNanos, durationScale, animation, this@animate, block)
				}
			}
			if (animation.isInfinite) awaitInfiniteFrameNanos(onFrame) else awaitFrameNanos { onFrame(it) }
		} else {
			// Don't await a new frame, starts from now
			target = AnimationScope(initialValue, animation.typeConverter, initialVelocityVector, startTimeNanos,
				animation.targetValue, startTimeNanos) { isRunning = false }.apply {
				applyFrameNanos(startTimeNanos, coroutineContext.getRootDurationScale(), animation, this@animate, block)
			}
		}

		// Now the target has been created, we continue running the animation.
		while (target!!.isRunning) {
			// Re-read every frame so a scale change applies mid-animation.
			val durationScale = coroutineContext.getRootDurationScale()
			val onFrame = { frameTimeNanos: Long ->
				target!!.applyFrameNanos(frameTimeNanos, durationScale, animation, this, block)
			}
			if (animation.isInfinite) awaitInfiniteFrameNanos(onFrame) else awaitFrameNanos { onFrame(it) }
		}
	} catch (e: CancellationException) {
		target?.isRunning = false
		// Only stop the state if it still reflects the last frame of this animation.
		if (target?.lastFrameTimeNanos == lastFrameTimeNanos) {
			isRunning = false
		}
		// Re-throw CancellationException
		throw e
	}
}

// Apply the frame, and notify the callback
private fun <T, V : AnimationVector> AnimationScope<T, V>.applyFrameNanos(
	frameTimeNanos: Long,
	durationScale: Float,
	animation: Animation<T, V>,
	state: AnimationState<T, V>,
	block: AnimationScope<T, V>.() -> Unit
) {
	// Elapsed frame time divided by scale: 100 ms elapsed at scale 2 gives 50 ms of play time.
	// Scale 0 jumps to the full duration.
	val playTimeNanos = if (durationScale == 0f) {
		// Hard-coded to duration when durationScale == 0.0
		animation.durationNanos
	} else {
		((frameTimeNanos - startTimeNanos) / durationScale).toLong()
	}

	// Cancellation compares this with the state's time to decide whether to stop the state.
	lastFrameTimeNanos = frameTimeNanos
	value = animation.getValueFromNanos(playTimeNanos)
	velocityVector = animation.getVelocityVectorFromNanos(playTimeNanos)
	if (animation.isFinishedFromNanos(playTimeNanos)) {
		finishedTimeNanos = lastFrameTimeNanos
		isRunning = false
	}

	// The state is updated before the callback runs.
	applyTo(state)
	block(this)
}

// Reads the duration scale of the context; 1 when none is set.
fun CoroutineContext.getRootDurationScale(): Float {
	val scale = this[DurationScale.Key]?.scaleFactor ?: 1f
	// A negative scale throws IllegalStateException.
	check(scale >= 0f)
	return scale
}

// Copies the current frame into the given state.
fun <T, V : AnimationVector> AnimationScope<T, V>.applyTo(
	state: AnimationState<T, V>
) {
	state.value = value
	val velocity = state.velocityVector
	val source = velocityVector
	// Copies into the state's existing vector; the source needs at least velocity.size elements.
	for (i in 0 until velocity.size) {
		velocity.set(i, source.get(i))
	}
	state.finishedTimeNanos = finishedTimeNanos
	state.lastFrameTimeNanos = lastFrameTimeNanos
	state.isRunning = isRunning
}
