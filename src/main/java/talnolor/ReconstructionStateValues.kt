@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.internal.createMarkedEnumSerializer

/**
 * Creates the serializer of [HCIReconstructionState] with the serial names of its entries
 */
object ReconstructionStateValues : () -> Any {
    /**
     * The serial names pair with HciReconstructionState.values() by position, so both arrays must
     * keep the enum's declaration order.
     */
    override fun invoke(): Any = createMarkedEnumSerializer(
        "de.talnolor.hci.model.HCIReconstructionState",
        HciReconstructionState.values(),
        arrayOf("C", "N", "O", "P", "U"),
        arrayOf<Array<Annotation>?>(null, null, null, null, null)
    )
}
