/*
 * A serializable modality of a location made of place type, transport mode and usage type, which
 * default to UNDEF, UNDEF and U.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCILocationMCPModality")
class LocationModality constructor(
    val placeType: PlaceType = PlaceType.UNDEF,
    val transportMode: TransportMode = TransportMode.UNDEF,
    val usageType: UsageType = UsageType.U,
)
