/*
 * Holds a train's arrival and departure stops plus himEvents, last stop, position and real-time
 * flag, which default to empty, null or false.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCISubscrRTTrainInfo")
public class HCISubscrRTTrainInfo(
    public val arrStop: StopInfo,
    public val depStop: StopInfo,
    public val himEvents: List<HimEvent> = emptyList(),
    public val lastStop: StopInfo? = null,
    public val pos: Position? = null,
    public val hasRT: Boolean = false,
) {

    public companion object
}
