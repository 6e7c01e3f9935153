package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Asks for the details of known locations ("LocDetails"): their lines, tariffs and sub-locations. */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_LocDetails")
class LocationDetailsRequest(@SerialName("locL") val locations: List<HciLocation>) : TalnolorRequest() {
    @SerialName("getAltLines")
    var isFillAltLines: Boolean = false
    @SerialName("getMcpLines")
    private var fillMcpLines: Boolean = false
    @SerialName("getTariffList")
    var isReturnTariffList: Boolean = false
    /** How deep sub-locations are listed; null leaves it to the server. */
    @SerialName("maxLevel")
    var detailLimit: Int? = null

    fun setFillMcpLines(fillMcpLines: Boolean) {
        this.fillMcpLines = fillMcpLines
    }
}
