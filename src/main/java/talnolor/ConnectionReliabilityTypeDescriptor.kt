/*
 * Creates the kotlinx enum serializer for ConnectionReliabilityType, pairing its constants by
 * position with the five listed names and attaching no per-entry annotations.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.internal.createMarkedEnumSerializer

internal object ConnectionReliabilityTypeDescriptor : () -> Any {
    override fun invoke() = createMarkedEnumSerializer(
        "de.talnolor.hci.model.HCIConnectionReliabilityType",
        ConnectionReliabilityType.values(),
        arrayOf("ABORTIVE", "GUARANTEED", "HIGH", "LOW", "UNDEF"),
        arrayOfNulls(5)
    )
}
