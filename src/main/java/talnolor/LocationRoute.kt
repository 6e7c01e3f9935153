/*
 * Serializable data holder with two required fields and two station names that default to null
 * when absent.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCILocationRoute")
class LocationRoute(
    val locX: Int,
    val routeNum: String,
    val endStation: String? = null,
    val startStation: String? = null
)
