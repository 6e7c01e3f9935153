/*
 * Builds a kotlinx serializer for JourneyMatchCombineMode that writes each enum value under a
 * fixed serial name. The names and the all-null annotation entries are paired by position with the
 * order of values(), so reordering either array shifts the mapping.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.internal.createMarkedEnumSerializer

object JourneyMatchCombineModeFactory : () -> Any {

    override fun invoke(): Any = createMarkedEnumSerializer(
        "de.talnolor.hci.model.HCIJourneyMatchCombineMode",
        JourneyMatchCombineMode.values(),
        arrayOf(
            "EXACT-LW",
            "LW",
            "LW-TIME",
            "NONE",
            "VW-LW",
            "VW-RI"
        ),
        arrayOf<Array<Annotation>?>(
            null,
            null,
            null,
            null,
            null,
            null
        )
    )
}
