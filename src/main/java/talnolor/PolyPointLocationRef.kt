package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Reference to a poly point location.
 *
 * @property locX       location index
 * @property ppIdx      poly point index
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIPolyPointLocationRef")
class PolyPointLocationRef(
    val locX: Int,
    val ppIdx: Int
)
