/*
 * Serializable response model for a booking call; every field has a default, so absent keys decode
 * to null objects and an error code of 0.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCIBookingResult")
class BookingResult2(
    @SerialName("BOG") val tariffInfo: TrainBookingObjGroup? = null,
    @SerialName("common") val stationInfo: CommonData? = null,
    @SerialName("FV") val message: String? = null,
    @SerialName("errCode") val errorCode: Int = 0,
    @SerialName("errMsg") val errorText: String? = null
)
