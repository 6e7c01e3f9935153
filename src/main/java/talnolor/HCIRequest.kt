package talnolor

import kotlinx.serialization.SerialName

/**
 * Keys are fixed by SerialName. Optional fields default to null, false or 0 when not set.
 */
@kotlinx.serialization.Serializable
class HCIRequest(
    @SerialName("auth")
    val auth: HCIAuth,

    @SerialName("client")
    val client: HCIClient,

    @SerialName("lang")
    val lang: String,

    @SerialName("ver")
    val ver: HCIVersion,

    @SerialName("svcReqL")
    var svcReqL: List<HCIServiceRequest>,

    @SerialName("usr")
    val usr: HCIUser? = null,

    @SerialName("country")
    val country: String? = null,

    @SerialName("ext")
    var ext: HCIExtension? = null,

    @SerialName("formatted")
    val formatted: Boolean = false,

    @SerialName("graphIdx")
    var graphIdx: Int = 0,

    @SerialName("id")
    var id: String? = null,

    @SerialName("subGraphIdx")
    var subGraphIdx: Int = 0,

    @SerialName("viewIdx")
    var viewIdx: Int = 0
) {
    companion object
}
