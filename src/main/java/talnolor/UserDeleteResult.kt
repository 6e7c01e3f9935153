/*
 * Serializable service result with required result info and user id, plus technical messages that
 * default to empty.
 */
package talnolor

import kotlinx.serialization.Serializable

@Serializable
public class UserDeleteResult(
    public val result: ResultInfo,
    public val userId: String,
    public val techMsgL: List<String> = emptyList(),
) : HciServiceResult() {
    public companion object
}
