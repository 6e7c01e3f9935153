/*
 * Builds the kotlinx.serialization enum serializer for InOutMode under a fixed serial name;
 * INSTANCE gives one shared lambda.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.internal.createMarkedEnumSerializer

class InOutModeDescriptorLambda : Function0<Any?> {
    override fun invoke(): Any {
        // The name and annotation arrays pair with InOutMode.values() by position, so they must
        // keep the enum's order and length.
        return createMarkedEnumSerializer(
            "de.talnolor.hci.model.HCIInOutMode",
            InOutMode.values(),
            arrayOf(
                "B",
                "I",
                "N",
                "O"
            ),
            arrayOf(
                null as Array<Annotation>?,
                null as Array<Annotation>?,
                null as Array<Annotation>?,
                null as Array<Annotation>?
            )
        )
    }

    companion object {
        val INSTANCE: InOutModeDescriptorLambda =
            InOutModeDescriptorLambda()
    }
}
