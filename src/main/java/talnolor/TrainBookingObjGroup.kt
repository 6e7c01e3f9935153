/*
 * Serializable booking group that nests child groups recursively and holds sections, options,
 * descriptions and an optional price, all read under short serial keys. Every property has a
 * default, so a key missing from the input falls back to an empty list, false or null. isError and
 * discountHint have no SerialName, so they are serialized under their property names.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCIBookingObjGroup")
data class TrainBookingObjGroup(
    @SerialName("BOGL") val children: List<TrainBookingObjGroup> = listOf(),
    @SerialName("BOL") val sections: List<HciBookingObj> = listOf(),
    @SerialName("BVL") val options: List<TrainOption> = listOf(),
    @SerialName("DESCR") val descriptions: List<String> = listOf(),
    @SerialName("PRC") val price: PriceInfo? = null,
    @SerialName("ALT") val cancelable: Boolean = false,
    @SerialName("COMB") val changeable: Boolean = false,
    @SerialName("OPT") val reservable: Boolean = false,
    @SerialName("P") val label: String? = null,
    @SerialName("SEQ") val optional: Boolean = false,
    @SerialName("trfCtx") val remark: String? = null,
    @SerialName("type") val note: String? = null,
    // What the app's booking model (BookingGroupMapper) takes from a group besides the above
    val isError: Boolean = false,
    val discountHint: String? = null,
)
