/*
 * Serializable model of HIM events and service density; a missing key decodes as an empty list or
 * null respectively.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCISubscrRTStatisticsInfo")
class HCISubscrRTStatisticsInfo(
    @SerialName("himEvents")
    val himEvents: List<HimEvent> = emptyList(),
    @SerialName("serviceDensity")
    val serviceDensity: Frequency? = null
)
