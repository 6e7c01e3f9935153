/*
 * Supplies a serializer for JourneyFilterMode that writes each constant under its short name. The
 * suppressions give access to the library's internal factory.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.internal.createMarkedEnumSerializer

object JourneyFilterModeDescriptor : Function0<Any?> {
    /**
     * Names are paired with values() by position, so reordering the enum constants changes their
     * serialized names.
     */
    override fun invoke(): Any? = createMarkedEnumSerializer(
        "de.talnolor.hci.model.HCIJourneyFilterMode",
        JourneyFilterMode.values(),
        arrayOf("BIT", "EXC", "INC", "UNDEF"),
        arrayOf<Array<Annotation>?>(null, null, null, null)
    )
}
