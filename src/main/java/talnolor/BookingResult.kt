/*
 * Serializable service result that carries optional booking data plus technical message strings,
 * identified by the given serial name.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceResult_BookingData")
public class BookingResult(
    public val data: BookingResult2? = null,
    public val techMsgL: List<String> = emptyList(),
) : HciServiceResult()
