package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialized under the HCI model name; only mode is required, every colour and icon index may be
 * absent, and strikeOut defaults to false.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCITimeDisplayStyle")
class TimeDisplayStyle(
     val mode: TimeDisplayMode,
     val bg: TimeDisplayColor? = null,
     val bgDM: TimeDisplayColor? = null,
     val brd: TimeDisplayColor? = null,
     val brdDM: TimeDisplayColor? = null,
     val fg: TimeDisplayColor? = null,
     val fgDM: TimeDisplayColor? = null,
     val icoX: Int? = null,
     val strikeOut: Boolean = false
)
