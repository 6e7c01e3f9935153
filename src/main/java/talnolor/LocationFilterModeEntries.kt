/*
 * Holds a builder for the LocationFilterMode enum serializer; BIT, EXC and INC map by position
 * onto LocationFilterMode.values().
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.internal.createMarkedEnumSerializer

internal val LocationFilterModeEntries: () -> Any = (({
    createMarkedEnumSerializer(
        "de.talnolor.hci.model.HCILocationFilterMode",
        LocationFilterMode.values(),
        arrayOf("BIT", "EXC", "INC"),
        arrayOfNulls<Array<Annotation>>(3)
    )
}));
