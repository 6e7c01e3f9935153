/*
 * Supplies a serializer for JourneyStopType that writes each constant under a one-letter name,
 * using the library's internal factory.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.internal.createMarkedEnumSerializer

object JourneyStopTypeDescriptor : Function0<Any?> {
    /**
     * Letters are matched to values() by position, so the enum order decides which name each
     * constant gets.
     */
    override fun invoke(): Any? = createMarkedEnumSerializer(
        "de.talnolor.hci.model.HCIJourneyStopType",
        JourneyStopType.values(),
        arrayOf("H", "N", "S", "V"),
        arrayOf<Array<Annotation>?>(null, null, null, null)
    )
}
