package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The request's "auth": AID auth sends the aid, HASH auth the hash. */
@Serializable
class HciAuth(val type: HciAuthType, val aid: String? = null, val hash: String? = null)

@Serializable
enum class HciAuthType {
    AID, HASH;

    companion object {
        fun fromValue(value: String?): HciAuthType = entries.first { it.name == value }
    }
}

/** The request's "client": which app, on which device, sends it. */
@Serializable
class HciClient(val type: HciClientType) {
    var id: String? = null
    var name: String? = null
    @SerialName("ua")
    var userAgent: String? = null
    var os: String? = null
    @SerialName("l")
    var layout: String? = null
    @SerialName("v")
    var versionCode: Int? = null
    @SerialName("res")
    var screenSize: String? = null
    /** Where the device is, for searches that rank by distance. */
    @SerialName("pos")
    var position: Position? = null
}

@Serializable
enum class HciClientType { AND }

/** A user of the interface ("usr"). */
@Serializable
class User(val id: String? = null)
