/*
 * Holds one decoded grid cell read from the keys col, row, cntL, remL, txtC and txtCDM. Column and
 * row are required, missing lists become empty and missing colors become null.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCIGridItem")
class HciGridItem(
    @SerialName("col")
    val column: Int,
    @SerialName("row")
    val row: Int,
    @SerialName("cntL")
    val countLabels: List<CountLabel> = emptyList(),
    @SerialName("remL")
    val remarkLabels: List<Int> = emptyList(),
    @SerialName("txtC")
    val textCenter: HciColor? = null,
    @SerialName("txtCDM")
    val textCenterDm: HciColor? = null
)
