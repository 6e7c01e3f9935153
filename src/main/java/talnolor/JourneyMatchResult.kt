/*
 * Holds a journey-match service result that kotlinx.serialization reads under the given serial
 * name. Every field has a default, so absent keys give empty lists, nulls or ResultStatus.OK.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The "lineXml" key fills rawLineXml, which is read back through versionedProperty with
 * "DYNAMO.1".
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceResult_JourneyMatch")
class JourneyMatchResult(
    val common: CommonData? = null,
    val groups: List<JourneyGroup> = emptyList(),
    val jnyL: List<HciJourney> = emptyList(),
    val techMsgL: List<String> = emptyList(),
    val fpB: String? = null,
    val fpE: String? = null,
    @SerialName("lineXml")
    var rawLineXml: String? = null,
    val planrtTS: String? = null,
    val resultStatus: ResultStatus = ResultStatus.OK,
) : HciServiceResult() {

    // Exposes the serialized raw value through a delegate
    val lineXml: String? by versionedProperty(::rawLineXml, "DYNAMO.1")
}
