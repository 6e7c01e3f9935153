/*
 * Serializable service result made of flag, context, storage-id and technical-message lists, each
 * empty when absent from the input.
 */
package talnolor

import kotlinx.serialization.Serializable

@Serializable
public class ReconstructionContextConverter(
    public val baimL: List<Boolean> = emptyList(),
    public val ctxL: List<String> = emptyList(),
    public val storageIdL: List<String> = emptyList(),
    public val techMsgL: List<String> = emptyList(),
) : HciServiceResult() {
    public companion object
}
