/*
 * Serializable wrapper for an optional list of OperationDto entries.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.spf.service.OperationsDto")
data class OperationsDto(
    val operations: List<OperationDto>? = null
)
