/*
 * An enum of seven codes serialized under the name de.talnolor.hci.model.HCILocationViewMode, with
 * the factory in the companion building that serializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.Serializable
import kotlinx.serialization.internal.createMarkedEnumSerializer

@Serializable
enum class VehicleMeta {
    LI,
    LO,
    NI,
    PO,
    SB,
    SI,
    TI;

    /**
     * The serial names match the constant names in declaration order, and no constant carries
     * annotations.
     */
    companion object { val LocationViewModeFactory = fun(): Any =
        createMarkedEnumSerializer<VehicleMeta>("de.talnolor.hci.model.HCILocationViewMode",
            values(),
            arrayOf("LI", "LO", "NI", "PO", "SB", "SI", "TI"),
            arrayOf<Array<Annotation>?>(
                null,
                null,
                null,
                null,
                null,
                null,
                null
            ))
    }
}
