package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Method a struct graph is built with; no caller names a value, so none is listed. */
@SerialName("de.talnolor.hci.model.HCIStructGraphMethod")
@Serializable
enum class HCIStructGraphMethod
