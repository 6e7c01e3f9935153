/*
 * Creates the kotlinx enum serializer for TariffRefType, matching its constants by position to the
 * four listed names, without annotations.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.internal.createMarkedEnumSerializer

internal object TariffRefTypeDescriptor : () -> Any {
    override fun invoke() = createMarkedEnumSerializer(
        "de.talnolor.hci.model.HCITariffRefType",
        TariffRefType.values(),
        arrayOf("F", "FS", "T", "TIBG"),
        arrayOfNulls(4)
    )
}
