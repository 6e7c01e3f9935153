package de.talnolor.data

import kotlinx.serialization.Serializable
import talnolor.MessageList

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
) {
    /** The element of an instruction of the server's route: its text (else its way's name), length and points. */
    constructor(instruction: MessageList) : this(
        instruction.getDescription() ?: instruction.getName().orEmpty(),
        instruction.getDistance(),
        instruction.getStartDelay(),
        instruction.getEndDelay(),
    )
}
