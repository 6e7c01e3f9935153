/*
 * Enum of stop type codes. Its nested factory builds a kotlinx.serialization enum serializer that
 * encodes each constant as its own name.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.internal.createMarkedEnumSerializer

internal enum class EquivalentStopTypes {
    B,
    CONFIG,
    F,
    H,
    S,
    SF,
    SFV,
    SV,
    V;

    object EquivalentStopTypesFactory : () -> Any {
        override fun invoke(): Any {
            // The names array and the nine null annotation slots pair with values() by index, so a
            // new constant needs an entry in both arrays.
            return createMarkedEnumSerializer(
                "de.talnolor.hci.model.HCIHimMatchMatchEquivalentStopTypes",
                EquivalentStopTypes.values(),
                arrayOf(
                    "B",
                    "CONFIG",
                    "F",
                    "H",
                    "S",
                    "SF",
                    "SFV",
                    "SV",
                    "V",
                ),
                arrayOf<Array<Annotation>?>(null, null, null, null, null, null, null, null, null)
            )
        }
    }
}
