/*
 * Serializable response holding a single operationId string under a fixed serial name.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.spf.service.OperationIdResponseDto")
data class OperationIdResponseDto(
    val operationId: String,
)
