/*
 * Serializable user search result in which userL has no default and must be present, while
 * techMsgL defaults to an empty list.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceResult_UserSearch")
public class UserSearchResult(
  public val techMsgL: List<String> = listOf(),
  public val userL: List<User>,
) : HciServiceResult()
