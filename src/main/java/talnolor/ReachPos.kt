/*
 * Serializable reach position with short JSON names for change count and duration.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCIReachPos")
public class ReachPos(
  @SerialName("chg")
  public val changes: Int = -1,
  @SerialName("dur")
  public val duration: Int = -1,
  public val lastLocX: Int? = null,
  public val locX: Int? = null,
  public val prodX: Int? = null,
) {
}
