/*
 * Builds the occupancy-type enum serializer, pairing the enum constants in declaration order with
 * the serial names A, E, N and U, with no annotations.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.internal.createMarkedEnumSerializer

object OccupancyTypeValuesProvider : Function0<Any> {

    override operator fun invoke(): Any {
        return createMarkedEnumSerializer(
            "de.talnolor.hci.model.HCILocationMCPOccupancyType",
            HCILocationMCPOccupancyType.values(),
            arrayOf("A", "E", "N", "U"),
            arrayOf<Array<Annotation>?>(null, null, null, null),
        )
    }
}
