/*
 * Models the serializable top-level request body: authentication, client, language and version,
 * the list of service requests, and optional user, country and extension data, each written under
 * its SerialName key.
 */
package talnolor

import kotlinx.serialization.SerialName

@kotlinx.serialization.Serializable
class HciRequest(
    @SerialName("auth")
    val auth: HciAuth,

    @SerialName("client")
    val client: HciClient,

    @SerialName("lang")
    val lang: String,

    @SerialName("ver")
    val ver: HciVersion,

    @SerialName("svcReqL")
    var svcReqL: List<ServiceRequest>,

    @SerialName("usr")
    val usr: User? = null,

    @SerialName("country")
    val country: String? = null,

    @SerialName("ext")
    var ext: HciExtension? = null,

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
    /**
     * The empty companion gives extension functions a place to attach to HciRequest.
     */
    companion object
}
