/*
 * Feeds pointer movement into a velocity tracker and provides a small polynomial least-squares
 * fit. addPointerInputChange first adds each historical point of a change, then the current point.
 * It accumulates position deltas and writes value/time pairs into separate x and y ring buffers.
 * The file-level suppression lets the extension reach the tracker's internal members.
 * polyFitLeastSquares builds power columns, orthonormalises them with Gram-Schmidt into Q and R,
 * and solves by back substitution, using dot as its inner product.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlin.math.sqrt
import androidx.compose.ui.input.pointer.util.DataPointAtTime
import androidx.compose.ui.input.pointer.PointerInputChange

fun VelocityTracker.addPointerInputChange(event: PointerInputChange) {
    // A new down event restarts tracking from the current position
    if (event.isDownEvent()) {
        // Starts the accumulator at the absolute position, so later deltas keep all samples in one
        // coordinate frame; with index 0 the first write lands in slot 1.
        positionAccumulator = event.position
        xTracker.samples.fill(null)
        xTracker.index = 0
        yTracker.samples.fill(null)
        yTracker.index = 0
    }

    // Historical points are applied in list order before the current position.
    val historical = event.historical ?: emptyList()
    var previousPosition = event.previousPosition
    // Each axis keeps its samples in a ring buffer of 20 entries
    for (i in historical.indices) {
        val change = historical[i]
        // Adds only the movement since the previous point; for example, previous (10,10) and
        // change (13,14) add (3,4).
        positionAccumulator += change.position - previousPosition

        val x = positionAccumulator.x
        // The index advances before writing, so it always marks the newest sample; from 19 it
        // wraps to 0 and overwrites the oldest.
        xTracker.index = (xTracker.index + 1) % 20
        val xSample = xTracker.samples[xTracker.index]
        val time = change.uptimeMillis
        // A slot is empty only until its first write; after that, the existing point is updated in
        // place instead of allocating a new one.
        if (xSample == null) {
            xTracker.samples[xTracker.index] = DataPointAtTime(x, time)
        } else {
            xSample.time = time
            xSample.value = x
        }

        val y = positionAccumulator.y
        yTracker.index = (yTracker.index + 1) % 20
        val ySample = yTracker.samples[yTracker.index]
        if (ySample == null) {
            yTracker.samples[yTracker.index] = DataPointAtTime(y, time)
        } else {
            ySample.time = time
            ySample.value = y
        }

        previousPosition = change.position
    }

    // The current position is applied last, measured from the last historical point or from
    // previousPosition if there were none.
    positionAccumulator += event.position - previousPosition

    val x = positionAccumulator.x
    xTracker.index = (xTracker.index + 1) % 20
    val xSample = xTracker.samples[xTracker.index]
    val time = event.uptimeMillis
    if (xSample == null) {
        xTracker.samples[xTracker.index] = DataPointAtTime(x, time)
    } else {
        xSample.time = time
        xSample.value = x
    }

    val y = positionAccumulator.y
    yTracker.index = (yTracker.index + 1) % 20
    val ySample = yTracker.samples[yTracker.index]
    if (ySample == null) {
        yTracker.samples[yTracker.index] = DataPointAtTime(y, time)
    } else {
        ySample.time = time
        ySample.value = y
    }
}

/**
 * Loops over first's length, so second must be at least that long.
 */
fun dot(first: FloatArray, second: FloatArray): Float {
    var result = 0.0f
    for (i in first.indices) {
        result += first[i] * second[i]
    }
    return result
}

// Fits a polynomial of degree at most 2 to the points using a QR decomposition
fun polyFitLeastSquares(x: FloatArray, y: FloatArray, sampleCount: Int, coefficients: FloatArray) {
    if (sampleCount == 0) {
        throw IllegalArgumentException("At least one point must be provided")
    }

    // Caps the degree by the sample count: one sample gives a constant, two give a line, three or
    // more give a quadratic. coefficients needs at least m slots.
    val degree = if (2 >= sampleCount) sampleCount - 1 else 2
    val m = degree + 1

    // a[i][h] is x[h] raised to the power i; for example, x=2 gives the column entries 1, 2 and 4.
    val a = Array(m) { FloatArray(sampleCount) }
    for (h in 0 until sampleCount) {
        a[0][h] = 1.0f
        for (i in 1 until m) {
            a[i][h] = a[i - 1][h] * x[h]
        }
    }

    val q = Array(m) { FloatArray(sampleCount) }
    val r = Array(m) { FloatArray(m) }
    for (j in 0 until m) {
        val qj = q[j]
        val aj = a[j]
        for (h in 0 until sampleCount) {
            qj[h] = aj[h]
        }

        for (i in 0 until j) {
            val qi = q[i]
            val projection = dot(qj, qi)
            for (h in 0 until sampleCount) {
                qj[h] -= qi[h] * projection
            }
        }

        val norm = sqrt(dot(qj, qj))
        // A near-zero norm means this column depends on earlier ones; for example, two samples
        // with the same x give power columns that are multiples of each other.
        if (norm < 0.000001f) {
            throw IllegalArgumentException(
                "Vectors are linearly dependent or zero so no solution. TODO(devuser), actually determine what this means"
            )
        }

        val inverseNorm = 1.0f / norm
        for (h in 0 until sampleCount) {
            qj[h] *= inverseNorm
        }

        val rj = r[j]
        for (i in 0 until m) {
            // R is upper triangular, and its diagonal entry equals the norm computed above.
            rj[i] = if (i < j) 0.0f else dot(qj, a[i])
        }
    }

    // Back substitution
    for (i in m - 1 downTo 0) {
        // Solves R·c = Qᵀ·y from the highest power down, so coefficients[i] is the factor for x^i.
        coefficients[i] = dot(q[i], y)
        for (j in m - 1 downTo i + 1) {
            coefficients[i] -= r[i][j] * coefficients[j]
        }
        // This never divides by zero, because the diagonal is the norm, which already passed the
        // threshold check.
        coefficients[i] /= r[i][i]
    }
}
