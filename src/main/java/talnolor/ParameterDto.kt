/*
 * Serializable description of one service parameter. Every field is optional and defaults to null,
 * so input that leaves out any key still decodes.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.spf.service.ParameterDto")
data class ParameterDto(
    val name: String? = null,
    val description: String? = null,
    val type: String? = null,
    val required: Boolean? = null,
    val enumValues: List<EnumValueDto>? = null,
)
