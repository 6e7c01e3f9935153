/*
 * Serializable client filter entry for display, with optional texts, icoX and zoom limits; state
 * defaults to A and type to U.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCIClientFilterGui")
class ClientFilterGui(
     val desc: String? = null,
     val icoX: Int? = null,
     val state: ClientState = ClientState.A,
     val txt: String? = null,
     val txtA: String? = null,
     val type: ClientType = ClientType.U,
     val zoomMax: Int? = null,
     val zoomMin: Int? = null
)
