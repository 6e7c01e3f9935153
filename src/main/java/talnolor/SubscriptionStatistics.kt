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
    val hysteresis: SubscrHysteresisConfig? = null,
    val jnyFltrL: List<JourneyFilter> = emptyList(),
    val monitorFlags: List<MonitorFlag> = emptyList(),
    val serviceDays: ServiceDays? = null,
    val stPairL: List<SubscriptionStationPair> = emptyList(),
    val data: String? = null,
    val regExtId: Int = 0
)

// A station pair of the statistics: nothing reads its fields (as HciModelTypes' empty parts).
@Serializable
@SerialName("de.talnolor.hci.model.HCISubscrStationPair")
class SubscriptionStationPair
