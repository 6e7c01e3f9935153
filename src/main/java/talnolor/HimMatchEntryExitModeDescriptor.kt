/*
 * Provides the kotlinx.serialization enum serializer for HimMatchEntryExitMode under a fixed
 * serial name, with no per-entry annotations.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.internal.createMarkedEnumSerializer
import kotlinx.serialization.KSerializer

object HimMatchEntryExitModeDescriptor : () -> KSerializer<HimMatchEntryExitMode> {
    /**
     * Names pair with HimMatchEntryExitMode.values() by position, so the first constant is written
     * as INOUT and the second as NONE.
     */
    override fun invoke(): KSerializer<HimMatchEntryExitMode> = createMarkedEnumSerializer(
        "de.talnolor.hci.model.HCIHimMatchEntryExitMode",
        HimMatchEntryExitMode.values(),
        arrayOf<String?>("INOUT", "NONE"),
        arrayOf<Array<Annotation>?>(null, null)
    )
}
