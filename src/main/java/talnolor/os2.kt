package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialized under the HCI model name; every field has a default, so absent keys decode to null,
 * empty lists or zero.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCISubscrStatistics")
class SubscriptionStatistics(
    val hysteresis: SubscriptionHysteresis? = null,
    val jnyFltrL: List<Message2> = emptyList(),
    val monitorFlags: List<SubscriptionMonitorFlag> = emptyList(),
    val serviceDays: SubscriptionServiceDays? = null,
    val stPairL: List<SubscriptionStationPair> = emptyList(),
    val data: String? = null,
    val regExtId: Int = 0
)
