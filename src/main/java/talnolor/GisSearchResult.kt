/*
 * Serializable GisSearch service result holding preselections, an optional reference location and
 * technical messages, each defaulting to empty or null.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceResult_GisSearch")
class GisSearchResult(
    val preselectionL: List<GisPreselection> = emptyList(),
    val refLoc: HciLocation? = null,
    val techMsgL: List<String> = emptyList(),
) : HciServiceResult()
