/*
 * Serializable request under the given SerialName. Every field defaults to an empty list or null,
 * and direction is serialized under the key "dir".
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_MatchMe")
class MatchMeRequest(
        val jnyFltrL: List<JourneyFilter> = listOf(),
        val locEntry: HciLocation? = null,
        val locExit: HciLocation? = null,
        val tracePtL: List<HciTracePoint> = listOf(),
        val devId: String? = null,
        @SerialName("dir") val direction: String? = null,
        val jid: String? = null,
        val search: String? = null
) : TalnolorRequest()
