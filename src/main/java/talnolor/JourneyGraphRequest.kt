/*
 * Serializable journey graph request whose fields use the names jnyFltrL, getPasslist and
 * getProductStartEndInfo; by default it has no date, no pass list, and product start and end info
 * turned on.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_JourneyGraph")
public class JourneyGraphRequest(
    @SerialName("jnyFltrL")
    public val jnyFilters: List<JourneyFilter>,
    public val date: String? = null,
    @SerialName("getPasslist")
    public val passList: Boolean = false,
    @SerialName("getProductStartEndInfo")
    public val productStartEnd: Boolean = true
) : TalnolorRequest()
