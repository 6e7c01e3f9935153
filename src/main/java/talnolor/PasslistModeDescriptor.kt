/*
 * Builds the enum serializer for PasslistMode under its serial name. Enum values are matched by
 * position to the three listed names, and no annotations are attached.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.internal.createMarkedEnumSerializer

object PasslistModeDescriptor : () -> Any {
    override fun invoke(): Any {
        return createMarkedEnumSerializer(
            serialName = "de.talnolor.hci.model.HCIPasslistMode",
            values = PasslistMode.values(),
            names = arrayOf("ALL", "IMP", "OFF"),
            annotations = arrayOfNulls<Array<Annotation>>(3)
        )
    }
}
