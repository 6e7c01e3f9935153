/*
 * Builds the enum serializer for ReconstructionBehaviour under its serial name. Enum values are
 * matched by position to the three listed names, and no annotations are attached.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.internal.createMarkedEnumSerializer

object ReconstructionBehaviourDescriptor : () -> Any {
    override fun invoke(): Any {
        return createMarkedEnumSerializer(
            serialName = "de.talnolor.hci.model.HCIReconstructionBehaviour",
            values = ReconstructionBehaviour.values(),
            names = arrayOf("AR", "OC", "U"),
            annotations = arrayOfNulls<Array<Annotation>>(3)
        )
    }
}
