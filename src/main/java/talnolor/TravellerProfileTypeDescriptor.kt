/*
 * Creates the kotlinx enum serializer for TariffTravellerProfileType, giving its constants, in
 * declaration order, the six listed serial names and no annotations.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.internal.createMarkedEnumSerializer

internal object TravellerProfileTypeDescriptor : () -> Any {
    override fun invoke() = createMarkedEnumSerializer(
        "de.talnolor.hci.model.HCITariffTravellerProfileType",
        TariffTravellerProfileType.values(),
        arrayOf("B", "E", "K", "R", "S", "Y"),
        arrayOfNulls(6)
    )
}
