/*
 * Serializable data holder under a fixed serial name. Only uId is required; every other field
 * defaults to null, except rcvRole, which defaults to RcvRole.U.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("de.talnolor.hci.model.HCINotification")
@Serializable
class HciNotification(
        val uId: String,
        val uPos: Position? = null,
        val date: String? = null,
        val event: String? = null,
        val jid: String? = null,
        val lid: String? = null,
        val rcvRole: RcvRole = RcvRole.U,
        val rcvUId: String? = null,
        val time: String? = null
)
