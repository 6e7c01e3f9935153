/*
 * Holds per-child data for row and column layouts: a weight, a fill flag and an optional
 * cross-axis alignment.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package talnolor

import androidx.compose.foundation.layout.CrossAxisAlignment

data class RowColumnParentData(
    var weight: Float = 0f,

    var fill: Boolean = true,

    var crossAxisAlignment: CrossAxisAlignment? = null
)
