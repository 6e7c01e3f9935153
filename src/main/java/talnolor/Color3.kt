package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Representation of HCIColor.
 *
 * @property red value for red component of RGB color
 * @property green value for green component of RGB color
 * @property blue value for blue component of RGB color
 * @property alpha value for alpha channel, 100 by default
 */
@SerialName("de.talnolor.hci.model.HCIColor")
@Serializable
data class Color3(
    @SerialName("b") val blue: Int,
    @SerialName("g") val green: Int,
    @SerialName("r") val red: Int,
    @SerialName("a") val alpha: Int = 100,
)
