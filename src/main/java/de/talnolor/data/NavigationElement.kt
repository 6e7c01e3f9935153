package de.talnolor.data

import kotlinx.serialization.Serializable

/**
 * One instruction of a walk ("turn left into Main Street"): its text, its length in metres (-1:
 * not given) and the part of the walk's points it covers ([startIndex] to [endIndex]; -1: from the
 * start, to the end).
 */
@Serializable
data class NavigationElement(
    val text: String = "",
    val distance: Int = -1,
    val startIndex: Int = -1,
    val endIndex: Int = -1,
)
