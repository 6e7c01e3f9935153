/*
 * Serializable service result that carries common data, LocWalk entries and technical messages;
 * missing fields decode to null or to empty lists.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceResult_LocWalkDetails")
public class LocWalkDetailsResult(
  public val common: CommonData? = null,
  public val locWalkL: List<LocWalk> = listOf(),
  public val techMsgL: List<String> = listOf(),
) : HciServiceResult()
