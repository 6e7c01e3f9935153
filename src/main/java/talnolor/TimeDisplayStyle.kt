/*
 * Serializable style for showing a time: a required mode, optional background, border and
 * foreground colors, each with a DM variant, an optional icoX and a strike-out flag defaulting to
 * false.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCITimeDisplayStyle")
class TimeDisplayStyle(
     val mode: TimeDisplayMode,
     val bg: Color3? = null,
     val bgDM: Color3? = null,
     val brd: Color3? = null,
     val brdDM: Color3? = null,
     val fg: Color3? = null,
     val fgDM: Color3? = null,
     val icoX: Int? = null,
     val strikeOut: Boolean = false
)
