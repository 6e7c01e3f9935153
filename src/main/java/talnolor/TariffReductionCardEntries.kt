/*
 * Builds, on each call, an enum serializer for TariffReductionCard that pairs values() by position
 * with the eight serial names, so their order and count must match the enum declaration.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.internal.createMarkedEnumSerializer

val TariffReductionCardEntries: () -> Any = {
    createMarkedEnumSerializer(
        "de.talnolor.hci.model.HCITariffReductionCard",
        TariffReductionCard.values(),
        arrayOf("ABO_FLEX", "BC25", "BC25F", "BC50", "BC50F", "HALBTAX", "NONE", "SHCARD"),
        arrayOf<Array<Annotation>?>(null, null, null, null, null, null, null, null)
    )
}
