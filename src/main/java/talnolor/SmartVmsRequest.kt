package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Request with a struct graph input reference.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_StructGraph")
class SmartVmsRequest : TalnolorRequest() {
    var input: HCIStructGraphInputReference? = null

    /**
     * Runs for every instance, after input has been set to null, because property initializers
     * placed above init run first.
     */
    init {
        // Registers the input property under its SMARTVMS keys
        VersionedProperties.register(this::input, "SMARTVMS.1", "SMARTVMS.2", "SMARTVMS.3", "SMARTVMS.4")
    }
}
