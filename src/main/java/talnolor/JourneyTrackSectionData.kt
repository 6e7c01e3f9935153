/*
 * Serializable holder for an optional section, date and match time span; every field defaults to
 * null.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCIJourneyTrackSectionData")
class JourneyTrackSectionData (
    val secData:SecData ? = null,
    val date:String ? = null,
    val matchTimeSpanBegin:String ? = null,
    val matchTimeSpanEnd:String ? = null
)
