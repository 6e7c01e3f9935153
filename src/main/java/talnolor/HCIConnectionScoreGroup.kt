/*
 * Serializable holder for one group of connection scorings, where subL nests further groups of the
 * same type into a tree. SerialName fixes the serialized type name, so it does not follow the
 * Kotlin package.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCIConnectionScoreGroup")
class HCIConnectionScoreGroup (
        val grpid: String,
        val initScoringType: InitScoringType,
        val conScoringL: List<ConnectionScoring>,
        val msgL: List<Message3> = emptyList(),
        val requests: List<HciRequest> = emptyList(),
        val subL: List<HCIConnectionScoreGroup> = emptyList(),
        val bitmask: Int? = null,
        val icoX: Int? = null,
        val name: String? = null,
        val scrollable: Boolean = false
)
