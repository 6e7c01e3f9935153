/*
 * Serializable request carrying a location plus journey filters, which default to an empty list.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_LocWalkDetails")
class LocWalkDetails(
  val loc: HciLocation,
  @SerialName("jnyFltrL")
  val jnyFilters: List<JourneyFilter> = emptyList()
) : TalnolorRequest()
