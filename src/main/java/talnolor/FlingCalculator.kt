/*
 * Estimates how far and how long a fling would travel from its initial velocity. It uses a log of
 * the scaled velocity, together with friction and a density-based factor, and moves nothing.
 */
package talnolor

import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.ln

/**
 * Fling calculations without actual scrolling
 */
class FlingCalculator(
        val friction: Float,
        val density: bs0
) {

    val decelerationFactor = density.e() * 386.0878f * 160.0f * 0.84f

    fun flingInfo(velocity: Float): FlingInfo {
        // Distance and duration both come from this one log value. The duration is exp(value /
        // (tf1.a - 1)) seconds, multiplied by 1000 to give milliseconds.
        val splineDeceleration = computeDeceleration(velocity)
        val distance = (friction * decelerationFactor * exp(
                tf1.a.toDouble() / (tf1.a.toDouble() - 1) * splineDeceleration)
                ).toFloat()
        val duration = (exp(splineDeceleration / (tf1.a.toDouble() - 1)) * 1000.0).toLong()
        return FlingInfo(
            initialVelocity = velocity,
            distance = distance,
            duration = duration
        )
    }

    /**
     * abs makes the velocity's direction irrelevant. A zero velocity gives ln(0), which is
     * negative infinity as a Double.
     */
    fun computeDeceleration(velocity: Float): Double =
        ln((0.35f * abs(velocity)).toDouble() / (friction * decelerationFactor))

    data class FlingInfo(val initialVelocity: Float, val distance: Float, val duration: Long)
}
