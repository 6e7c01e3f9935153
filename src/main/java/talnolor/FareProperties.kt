/*
 * Holds fare properties decoded with kotlinx.serialization under the serial name
 * HCIFareProperties, each read from a two-letter key such as NV for items. Every field has a
 * default, so a missing key yields an empty list, null, zero or false.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCIFareProperties")
class FareProperties(
    @SerialName("NV") val items: List<FareItem> = listOf(),
    @SerialName("CC") val currencyCode: String? = null,
    @SerialName("CF") val currencyName: String? = null,
    @SerialName("DF") val dateFormat: String? = null,
    @SerialName("FC") val flagCount: Int = 0,
    @SerialName("IR") val includeReturn: Boolean = false,
    @SerialName("LA") val labelAmount: Int = 0,
    @SerialName("LN") val lineNumber: Int = 0,
    @SerialName("PS") val priceScale: Int = 0,
    @SerialName("RC") val routeCode: String? = null,
    @SerialName("TF") val transferFree: Boolean = false,
    @SerialName("UA") val unitAmount: Int = 0,
    @SerialName("UN") val unitNumber: Int = 0
)
