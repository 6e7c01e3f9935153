package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A line group of the HCI model.
 * */
@Serializable
@SerialName("de.talnolor.hci.model.HCILineGroup")
class LineGroup(
    @SerialName("grpCtx")
    val groupContext: String,
    val title: String,
    @SerialName("msgL")
    val messages: List<Message3> = emptyList(),
    @SerialName("icoX")
    val icon: Int? = null
)
