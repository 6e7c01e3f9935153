/*
 * Builds the serializer for HCIGisLocationMode, pairing values() by position with four serial
 * names and no annotations.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.internal.createMarkedEnumSerializer

internal object GisLocationModeValues : () -> Any {
    override fun invoke(): Any {
        return createMarkedEnumSerializer("de.talnolor.hci.model.HCIGisLocationMode", HCIGisLocationMode.values(), arrayOf("ARR", "DEP", "UNDEF", "VIA"), arrayOfNulls<Array<Annotation>>(4))
    }
}
