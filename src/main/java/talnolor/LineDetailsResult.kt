/*
 * Serializable service result with optional common and line data, plus technical messages that
 * default to an empty list.
 */
package talnolor

import kotlinx.serialization.Serializable

@Serializable
public class LineDetailsResult(
    public val common: CommonData? = null,
    public val line: LineData? = null,
    public val techMsgL: List<String> = emptyList()
) : HciServiceResult() {
    public companion object
}
