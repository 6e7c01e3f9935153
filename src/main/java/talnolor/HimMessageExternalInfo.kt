/*
 * Holds an external message identifier and its source; both fields are optional and default to
 * null.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCIHimMessageExternalInfo")
class HimMessageExternalInfo {
    /**
     * External identifier for messages
     */
    var extId: String? = null

    /**
     * Source for external identifier
     */
    var extIdSrc: String? = null

    /**
     * Both properties are registered with VersionedProperties under the same key when an instance
     * is created.
     */
    init {
        VersionedProperties.register(this::extId, "SBB.30")
        VersionedProperties.register(this::extIdSrc, "SBB.30")
    }
}
