package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Subject of an HCI error: a value and its optional type.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIErrorSubject")
class HciErrorSubject(
        val value: String,
        val type: HciErrorSubjectType? = null
)
