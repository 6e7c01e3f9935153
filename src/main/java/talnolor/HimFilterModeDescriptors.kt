/*
 * Builds the kotlinx serializer for HCIHimFilterMode, pairing its constants by position with the
 * names BIT, EXC and INC, without annotations.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.internal.createMarkedEnumSerializer

object HimFilterModeDescriptors : () -> Any {
    override fun invoke(): Any {
        return createMarkedEnumSerializer(
            "de.talnolor.hci.model.HCIHimFilterMode",
            HCIHimFilterMode.values(),
            arrayOf("BIT", "EXC", "INC"),
            arrayOf<Array<Annotation>?>(null, null, null)
        )
    }
}
