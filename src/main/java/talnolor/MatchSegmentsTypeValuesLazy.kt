/*
 * Builds the serializer for MatchSegmentsType, pairing its four constants in declaration order
 * with the serial names listed and no annotations on any constant.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.internal.createMarkedEnumSerializer

object MatchSegmentsTypeValuesLazy : () -> Any? {
    override fun invoke(): Any? = createMarkedEnumSerializer(
        "de.talnolor.hci.model.HCIHimMatchMatchSegmentsType",
        MatchSegmentsType.values(),
        arrayOf("ALL", "CONFIG", "IGNORE", "INTERSECTION"),
        arrayOf<Array<Annotation>?>(null, null, null, null)
    )
}
