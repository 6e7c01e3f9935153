/*
 * Builds the kotlinx.serialization enum serializer for GisRoadType, mapping enum values in order
 * to the fifteen listed short names; the suppression allows calling the library-internal
 * createMarkedEnumSerializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.internal.createMarkedEnumSerializer

object GisRoadTypeNamesProvider : Function0<Any> {
    override fun invoke(): Any =
        createMarkedEnumSerializer(
            "de.talnolor.hci.model.HCIGisRoadType",
            GisRoadType.values(),
            arrayOf("B", "C", "CT", "CW", "F", "H", "M", "NT", "R", "T", "T2L", "T4L", "TR", "U", "W"),
            arrayOfNulls<Array<Annotation>>(15)
        )
}
