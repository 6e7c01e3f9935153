/*
 * Serializable holder for an optional bookee type, which is null when absent.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.spf.service.TierBookee")
class TierBookee(
    val bookeeType: String? = null
)
