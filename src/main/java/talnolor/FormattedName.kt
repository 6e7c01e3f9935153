/*
 * Serializable text with its instruction intervals, which are stored under
 * textInstructionIntervalL and default to empty.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCIText")
class FormattedName(@JvmField val text: String, @JvmField @SerialName("textInstructionIntervalL") val instructionIntervals: List<InstructionInterval> = emptyList())
