/*
 * Provides the kotlinx.serialization enum serializer for HimMatchEquivalentRegionMode under a
 * fixed serial name, with no per-entry annotations.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.internal.createMarkedEnumSerializer
import kotlinx.serialization.KSerializer

object HimMatchEquivalentRegionModeDescriptor : () -> KSerializer<HimMatchEquivalentRegionMode> {
    /**
     * The six names pair with HimMatchEquivalentRegionMode.values() by position, so reordering or
     * adding enum constants changes which constant serializes under each name; both arrays must
     * keep that length.
     */
    override fun invoke(): KSerializer<HimMatchEquivalentRegionMode> = createMarkedEnumSerializer(
        "de.talnolor.hci.model.HCIHimMatchMatchEquivalentRegionMode",
        HimMatchEquivalentRegionMode.values(),
        arrayOf<String?>(
            "CONFIG",
            "EQUIVALENTS",
            "EQUI_MAINMAST",
            "EQUI_META",
            "MASTS",
            "NONE",
        ),
        arrayOf<Array<Annotation>?>(
            null, null, null, null, null, null
        )
    )
}
