/*
 * Decodes a message reference keyed by hid, which is required; cDays, vDays and msgSrc default to
 * null when they are absent from the input.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCIHimMatchHimMessage")
class HimMatchHimMessage(
        @SerialName("hid")
        val hid: String,
        @SerialName("cDays")
        val cDays: SDays? = null,
        @SerialName("vDays")
        val vDays: SDays? = null,
        @SerialName("msgSrc")
        val msgSrc: String? = null
)
