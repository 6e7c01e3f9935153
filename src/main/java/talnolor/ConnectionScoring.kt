/*
 * Serializable scoring record with a required type, scores read from the key conScoreL (empty by
 * default), and optional icoX and name.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCIConnectionScoring")
class ConnectionScoring(
    @JvmField val type:      ScoringType,
    @SerialName("conScoreL")
    @JvmField val conScores: List<ConScore> = emptyList(),
    @JvmField val icoX: Int? = null,
    @JvmField val name: String? = null
)
