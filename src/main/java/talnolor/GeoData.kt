/*
 * Serializable geo data with required data and type; id and both zoom limits default to null when
 * absent.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable @SerialName("de.talnolor.hci.model.HCIGeoData")
class GeoData(
    val data: String,
    val type: GeoType,
    val id: String?=null,
    val maxZoom: Int?=null,
    val minZoom: Int?=null
) {
    companion object {}
}
