/*
 * Builds a new marked enum serializer for JourneyProgType on each call, giving its values the five
 * listed serial names in order and no annotations.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.internal.createMarkedEnumSerializer


internal object JourneyProgTypeValues : () -> Any? {
    override fun invoke(): Any? = createMarkedEnumSerializer(
        "de.talnolor.hci.model.HCIJourneyProgType",
        JourneyProgType.values(),
        arrayOf("CALCULATED", "CORRECTED", "MANUAL", "PROGNOSED", "REPORTED"),
        arrayOf<Array<Annotation>?>(null, null, null, null, null),
    )
}
