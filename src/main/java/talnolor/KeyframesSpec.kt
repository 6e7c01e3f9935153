/*
 * Compose duration spec driven by keyframes, which map a play time in milliseconds to a value and
 * the easing used from that keyframe onward. getValue clamps the play time and returns an exact
 * keyframe, the target or the initial value when one applies. Otherwise it blends the nearest
 * keyframes before and after, weighted by the eased fraction. getVelocity takes the change between
 * values one millisecond apart from valueAtMillis, scaled to per-second. Both methods write into
 * lazily created vectors, so a returned vector is overwritten by the next call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.Easing

class KeyframesSpec<V : AnimationVector>(
    keyframes: LinkedHashMap<Int, Pair<V, Easing>>,
    override val durationMillis: Int,
) : DurationSpec<V> {

    val keyframes: Map<Int, Pair<V, Easing>> = keyframes

    override val delayMillis: Int = 0

    private lateinit var valueVector: V
    private lateinit var velocityVector: V
    override fun getValue(
        playTimeNanos: Long,
        initialValue: V,
        targetValue: V,
        initialVelocity: V,
    ): V {
        // Converts nanoseconds to whole milliseconds minus the zero delay and clamps to [0,
        // durationMillis]; 2_500_000 ns gives 2.
        val playTime = (playTimeNanos / 1_000_000 - delayMillis)
            .coerceIn(0, durationMillis.toLong()).toInt()

        // An exact keyframe hit wins over the end checks, even at 0 or durationMillis.
        if (keyframes.containsKey(playTime)) {
            return keyframes.getValue(playTime).first
        }

        if (playTime >= durationMillis) {
            return targetValue
        }
        if (playTime <= 0) {
            return initialValue
        }

        var startPlayTime = 0
        var endPlayTime = durationMillis
        var startPoint = initialValue
        var endPoint = targetValue
        var easing: Easing = LinearEasing
        // Tracks the latest keyframe before playTime, whose easing applies, and the earliest after
        // it. With keyframes at 0, 100 and 300, a duration of 400 and playTime 150, the start is
        // 100 and the end is 300, giving a raw fraction of 0.25. Without an earlier keyframe,
        // linear easing is used.
        keyframes.forEach {
            val targetPlayTime = it.key
            if (playTime > targetPlayTime && targetPlayTime >= startPlayTime) {
                startPoint = it.value.first
                startPlayTime = targetPlayTime
                easing = it.value.second
            } else if (playTime < targetPlayTime && targetPlayTime <= endPlayTime) {
                endPoint = it.value.first
                endPlayTime = targetPlayTime
            }
        }
        // target fraction between the two keyframes we're interpolating between
        val fraction = easing.transform(
            (playTime - startPlayTime) / (endPlayTime - startPlayTime).toFloat()
        )
        // Created on first use from initialValue's shape and reused afterwards.
        if (!::valueVector.isInitialized) {
            valueVector = initialValue.newInstance()
            velocityVector = initialValue.newInstance()
        }
        // Linear blend per component, so a fraction of 0 gives startPoint and 1 gives endPoint.
        repeat(startPoint.size) {
            valueVector[it] = endPoint[it] * fraction + (1 - fraction) * startPoint[it]
        }
        return valueVector
    }

    override fun getVelocity(
        playTimeNanos: Long,
        initialValue: V,
        targetValue: V,
        initialVelocity: V,
    ): V {

        val playTimeMillis = (playTimeNanos / 1_000_000 - delayMillis)
            .coerceIn(0, durationMillis.toLong())

        // At or before the start, the caller's initial velocity is returned unchanged.
        if (playTimeMillis <= 0L) {
            return initialVelocity
        }
        // Copied into a FloatArray before the second value is computed, so that computation cannot
        // alter it.
        val point1 = valueAtMillis(this, playTimeMillis - 1, initialValue, targetValue, initialVelocity)
            .let { v -> FloatArray(v.size) { v[it] } }
        val point2 = valueAtMillis(this, playTimeMillis, initialValue, targetValue, initialVelocity)

        if (!::valueVector.isInitialized) {
            valueVector = initialValue.newInstance()
            velocityVector = initialValue.newInstance()
        }

        repeat(point1.size) {
            // Difference over one millisecond times 1000 gives units per second.
            velocityVector[it] = (point2[it] - point1[it]) * 1000f
        }

        return velocityVector
    }
}
