/*
 * Serializable holder for two optional journey stops, fMatchSt and lMatchSt, each null when
 * absent.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCIHimMatchSection")
class HimMatchSectionDto(
    val fMatchSt: JourneyStop? = null,
    val lMatchSt: JourneyStop? = null
)
